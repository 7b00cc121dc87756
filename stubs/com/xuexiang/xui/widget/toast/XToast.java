// Stand-in for XUI's XToast: plain Android toasts (normal, info, error), set up once through XToast.Config.
package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public final class XToast {
    private static Toast sLastToast;

    private XToast() {
    }

    public static final class Config {
        private static final Config sConfig = new Config();
        private int mAlpha = 255;
        private boolean mAllowQueue = true;

        /** get() */
        public static Config get() {
            return sConfig;
        }

        /** setAlpha(0-255) */
        public Config setAlpha(int alpha) {
            mAlpha = alpha;
            return this;
        }

        /** allowQueue(flag): false cancels the toast still showing when a new one is made. */
        public Config allowQueue(boolean allowQueue) {
            mAllowQueue = allowQueue;
            return this;
        }
    }

    private static Toast make(Context context, CharSequence message) {
        if (!Config.sConfig.mAllowQueue && sLastToast != null) {
            sLastToast.cancel();
        }
        sLastToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        if (sLastToast.getView() != null) {
            sLastToast.getView().setAlpha(Config.sConfig.mAlpha / 255f);
        }
        return sLastToast;
    }

    /** normal(context, message) */
    public static Toast normal(Context context, CharSequence message) {
        return make(context, message);
    }

    /** error(context, message) */
    public static Toast error(Context context, CharSequence message) {
        // This stub shows the same plain toast as normal(), where XUI's XToast uses an error
        // colour and icon.
        return make(context, message);
    }

    /** info(context, message) */
    public static Toast info(Context context, CharSequence message) {
        // This stub shows the same plain toast as normal(), where XUI's XToast uses an info colour
        // and icon.
        return make(context, message);
    }
}
