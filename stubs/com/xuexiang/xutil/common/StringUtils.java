// Stand-in for the XUtil library: string checks.
package com.xuexiang.xutil.common;

public final class StringUtils {
    private StringUtils() {
    }

    /** Is empty: null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
