/*
 * Reads the installed version name from the package manager and shows it after the app name.
 */
package com.syleza.psd.fragment;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;

/**
 * Shows the app's name and version.
 */
@Page(name = "关于")
public class AboutFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void initViews() {
        // Stays empty if the package lookup fails, which leaves only the app name and a trailing
        // space on screen.
        String version = "";
        try {
            version = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) getRootView().findViewById(R.id.about_text)).setText(getString(R.string.app_name) + " " + version);
    }
}
