// Stand-in for the XUtil library: keeps the application context that its utilities use (init from the Application).
package com.xuexiang.xutil;

import android.app.Application;
import android.content.Context;

public final class XUtil {
    private static Context context;

    private XUtil() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
