// Stand-in for XQRCode's XQRCode: camera settings. The camera here is a picture file (see ui.CaptureActivity), so the flash is only a flag.
package com.xuexiang.xqrcode;

public final class XQRCode {
    private static long sAutoFocusInterval;
    private static boolean sFlashLightOpen;

    private XQRCode() {
    }

    /** setAutoFocusInterval(ms) */
    public static void setAutoFocusInterval(long interval) {
        sAutoFocusInterval = interval;
    }

    /** isFlashLightOpen() */
    public static boolean isFlashLightOpen() {
        return sFlashLightOpen;
    }

    /** switchFlashLight(open) */
    public static void switchFlashLight(boolean open) {
        sFlashLightOpen = open;
    }
}
