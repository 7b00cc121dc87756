package com.syleza.psd.activity;

import android.app.Activity;
import android.content.Context;

import com.syleza.psd.MyApp;

/**
 * The launcher activity.
 */
public class SplashActivity extends Activity {
    /** The application context, set by MyApp before any activity or page is created. */
    public static Context getAppContext() {
        return MyApp.getContext();
    }
}
