/*
 * The title bar is added to the root view with getPageTitle as its text, and the
 * configuration-change rebuild relies on it sitting at child 0. onResume and onPause only call
 * through to the base.
 */
package com.syleza.psd.core;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.xuexiang.xpage.base.XPageSimpleListFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.actionbar.TitleUtils;

/**
 * Simple-list base page: the title bar's click calls popToBack(), and a TitleBar at child 0 is rebuilt on
 * configuration change.
 */
public abstract class BaseSimpleListFragment extends XPageSimpleListFragment {
    protected TitleBar createTitleBar() {
        return TitleUtils.addTitleBarDynamic((ViewGroup) getRootView(), getPageTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popToBack();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup rootViewGroup = (ViewGroup) getRootView();
        // If another view sits at index 0, nothing is removed and no bar is rebuilt.
        View childView = rootViewGroup.getChildAt(0);
        // 移除titleBar
        if (childView instanceof TitleBar) {
            // Removing before createTitleBar leaves one bar instead of two.
            rootViewGroup.removeViewAt(0);
            // 重新初始化titleBar
            createTitleBar();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
