// Stand-in for the XRouter library: the serialization service the app provides.
package com.xuexiang.xrouter.facade.service;

import android.content.Context;

/**
 * XRouter's own interface also declares JSON conversion methods; this stub has only init.
 */
public interface SerializationService {
    /** Set-up with a context. */
    void init(Context context);
}
