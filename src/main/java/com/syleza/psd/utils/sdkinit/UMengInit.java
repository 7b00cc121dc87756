/*
 * Non-instantiable holder for a channel string and a static init method taking the Application.
 */
package com.syleza.psd.utils.sdkinit;

import android.app.Application;

/**
 * 友盟初始化的封装
 */
public final class UMengInit {

    private UMengInit() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static String channel = "github";

    public static void init(Application context) {
    }

}
