/*
 * Stores the application context in a static field when the process starts and initialises the UI
 * and utility libraries, so pages and helpers without a context of their own can reach one through
 * getContext.
 */
package com.syleza.psd;

import android.app.Application;
import android.content.Context;

import com.syleza.psd.utils.update.CustomUpdateFailureListener;
import com.xuexiang.xui.XUI;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xutil.XUtil;

/**
 * The application: keeps the application context for the classes that have none of their own, and
 * starts the libraries that the pages use (toasts and dialogs, activity starts).
 */
public class MyApp extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getContext is set for everything that follows; before onCreate has
        // run it returns null.
        context = getApplicationContext();
        XUI.init(this);
        XUtil.init(this);
    }

    public static Context getContext() {
        return context;
    }

    /** What an update that fails tells the user. */
    public static OnUpdateFailureListener getUpdateListener() {
        return new CustomUpdateFailureListener();
    }
}
