/*
 * Looks up the fragment's bottom menu, tab layout and view pager in the inflated layout by id and
 * assigns them to its fields. Each lookup is required and typed. unbind sets those fields back to
 * null.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public class DispatchListCarFragment_ViewBinding implements Unbinder {
    private DispatchListCarFragment target;

    public DispatchListCarFragment_ViewBinding(DispatchListCarFragment target, View source) {
        this.target = target;
        target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.psd_bottom_menu, "field 'bottomMenu'",
                BottomNavigationView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.psd_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.psd_view_pager, "field 'viewPager'",
                ViewPager.class);
    }

    @Override
    public void unbind() {
        DispatchListCarFragment target = this.target;
        // unbind may run only once, because target is set to null below and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.bottomMenu = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
