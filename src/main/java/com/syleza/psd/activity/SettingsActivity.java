/*
 * Hosts the settings page in an activity of its own.
 */
package com.syleza.psd.activity;

import android.os.Bundle;

import com.syleza.psd.core.BaseActivity;
import com.syleza.psd.fragment.setting.SettingsFragment;

/**
 * Shows the server settings page; the login page opens it, and saving there closes it.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the restored fragment state already holds the page, so opening it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            openPage(SettingsFragment.class);
        }
    }
}
