/*
 * Binds the fragment Main's two panels, two tab layouts, two view pagers and two bottom menus by
 * id in the constructor. unbind nulls all eight fields and drops the target, so a second unbind
 * throws IllegalStateException.
 */
package com.syleza.psd.fragment.rdin01;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public class Main_ViewBinding implements Unbinder {
    private Main target;

    public Main_ViewBinding(Main target, View source) {
        this.target = target;

        // Field names and ids differ here: panelSelect comes from panel_select_user and tabLayout
        // from panel_detail_tab. Renaming a layout id means updating the matching line, and a
        // missing id makes the constructor throw.
        target.panelDetail = Utils.findRequiredViewAsType(source, R.id.panel_detail, "field 'panelDetail'", LinearLayout.class);
        target.panelSelect = Utils.findRequiredViewAsType(source, R.id.panel_select_user, "field 'panelSelect'", LinearLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.panel_detail_tab, "field 'tabLayout'", TabLayout.class);
        target.recipeDetailTab = Utils.findRequiredViewAsType(source, R.id.recipeDetailTab, "field 'recipeDetailTab'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.panel_detail_view_pager, "field 'viewPager'", ViewPager.class);
        target.recipeDetailTabPager = Utils.findRequiredViewAsType(source, R.id.recipeDetailTabPager, "field 'recipeDetailTabPager'", ViewPager.class);
        target.menuDetail = Utils.findRequiredViewAsType(source, R.id.panel_detail_menus, "field 'menuDetail'", BottomNavigationView.class);
        target.menuUser = Utils.findRequiredViewAsType(source, R.id.panel_select_user_menus, "field 'menuUser'", BottomNavigationView.class);
    }

    @Override
    public void unbind() {
        Main target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references lets the views be released while Main itself stays alive; Main
        // code that touches these fields afterwards sees null.
        target.panelDetail = null;
        target.panelSelect = null;
        target.tabLayout = null;
        target.recipeDetailTab = null;
        target.viewPager = null;
        target.recipeDetailTabPager = null;
        target.menuDetail = null;
        target.menuUser = null;
    }
}
