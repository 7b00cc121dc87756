/*
 * Shows normal, info or error toasts through XToast using the context held by XUI, so XUI must be
 * set up first. The static block runs once when the class loads, before the first toast, setting
 * the shared alpha to 200 and turning off queueing.
 */
package com.syleza.psd.utils;

import com.xuexiang.xui.XUI;
import com.xuexiang.xui.widget.toast.XToast;

public final class XToastUtils {

    private XToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    static {
        XToast.Config.get()
                .setAlpha(200)
                .allowQueue(false);
    }

    /**
     * 吐出一个默认的Toast
     *
     * @param message 吐出的信息
     */
    public static void showToast(CharSequence message) {
        XToast.normal(XUI.getContext(), message).show();
    }

    /**
     * 吐出一个信息提示的Toast
     *
     * @param message 提示信息
     */
    public static void showInfoToast(CharSequence message) {
        XToast.info(XUI.getContext(), message).show();
    }

    /**
     * 吐出一个错误提示的Toast
     *
     * @param message 错误信息
     */
    public static void showErrorToast(CharSequence message) {
        XToast.error(XUI.getContext(), message).show();
    }
}
