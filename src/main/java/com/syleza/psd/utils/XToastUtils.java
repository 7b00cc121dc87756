package com.syleza.psd.utils;

import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.toast.XToast;

public final class XToastUtils {

    private XToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    static {
        XToast.Config.a()
                .a(200)
                .a(false);
    }

    /**
     * 吐出一个默认的Toast
     *
     * @param message 吐出的信息
     */
    public static void showToast(CharSequence message) {
        XToast.a(XUI.a(), message).show();
    }

    /**
     * 吐出一个信息提示的Toast
     *
     * @param message 提示信息
     */
    public static void showInfoToast(CharSequence message) {
        XToast.c(XUI.a(), message).show();
    }

    /**
     * 吐出一个错误提示的Toast
     *
     * @param message 错误信息
     */
    public static void showErrorToast(CharSequence message) {
        XToast.b(XUI.a(), message).show();
    }
}
