// Stand-in for XUpdate's OnUpdateFailureListener: told when an update fails.
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    /** onFailure(error) */
    void onFailure(UpdateError error);
}
