/*
 * Initializes MMKV with the application context and stores its default instance statically; the
 * field stays null until init runs.
 */
package com.syleza.psd.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public final class MMKVUtils {
    private static  MMKV mmkv;
    private MMKVUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        MMKV.initialize(context.getApplicationContext());
        mmkv = MMKV.defaultMMKV();
    }
}
