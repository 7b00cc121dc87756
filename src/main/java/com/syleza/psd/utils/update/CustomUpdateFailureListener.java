/*
 * Update-failure listener that shows the error's text as an info toast, or stays silent when built
 * with false; the no-argument constructor turns the toast on.
 */
package com.syleza.psd.utils.update;

import com.syleza.psd.utils.XToastUtils;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;

/**
 * 自定义的更新失败监听器，以实现自定义异常的提示
 * Tip: 不希望提示可以，定义一个变量，true表示提示
 */
public class CustomUpdateFailureListener implements OnUpdateFailureListener {

    /**
     * 默认即提示
     */
    private boolean mUpdateTip;

    public CustomUpdateFailureListener() {
        this(true);
    }

    public CustomUpdateFailureListener(boolean updateTip) {
        mUpdateTip = updateTip;
    }

    /**
     * 提示
     *
     * @param error Error
     */
    @Override
    public void onFailure(UpdateError error) {
        // The flag is fixed at construction and checked on every failure.
        if (mUpdateTip) {
            XToastUtils.showInfoToast(error.toString());
        }
    }
}
