// Stand-in for the XUI library's entry point: keeps the application context and gives activities a MaterialComponents theme.
package com.xuexiang.xui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public final class XUI {
    private static Application sContext;

    private XUI() {
    }

    /** init(Application): keeps the application for {@link #getContext()}. */
    public static void init(Application application) {
        sContext = application;
    }

    /** getContext(): the application given to init. */
    public static Context getContext() {
        return sContext;
    }

    /** initTheme(Activity): called before super.onCreate, so the activities have a MaterialComponents theme, which the material views need. */
    public static void initTheme(Activity activity) {
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
    }
}
