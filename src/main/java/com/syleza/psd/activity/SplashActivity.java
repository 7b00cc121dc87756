/*
 * Opens the login page as the first screen and lends its static getAppContext to code that needs
 * the application context.
 */
package com.syleza.psd.activity;

import android.content.Context;
import android.os.Bundle;

import com.syleza.psd.MyApp;
import com.syleza.psd.core.BaseActivity;
import com.syleza.psd.fragment.login.LoginFragment;

/**
 * The launcher activity: shows the login page.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because a recreated activity gets its page back from saved state.
        if (savedInstanceState == null) {
            openPage(LoginFragment.class);
        }
    }

    /** The application context, set by MyApp before any activity or page is created. */
    public static Context getAppContext() {
        return MyApp.getContext();
    }
}
