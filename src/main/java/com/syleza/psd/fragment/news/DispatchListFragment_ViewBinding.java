/*
 * Binds DispatchListFragment's bottom menu, tab strip and ViewPager to the views with ids
 * psd_bottom_menu, psd_tab_layout and psd_view_pager, and nulls all three in unbind, which may run
 * only once.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public class DispatchListFragment_ViewBinding implements Unbinder {
    private DispatchListFragment target;

    public DispatchListFragment_ViewBinding(DispatchListFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has a different type, naming the field in the
        // message.
        target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.psd_bottom_menu, "field 'bottomMenu'", BottomNavigationView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.psd_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.psd_view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        DispatchListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomMenu = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
