/*
 * Binds eight views of Main by id: two LinearLayout panels, two TabLayouts, two ViewPagers and two
 * BottomNavigationView menus, and nulls them in unbind. A missing id or a view of the wrong type
 * makes the constructor fail during binding. A second unbind throws IllegalStateException, because
 * the first one clears the target.
 */
package com.syleza.psd.fragment.rdin02;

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

    target.panelDetail = Utils.findRequiredViewAsType(source, R.id.panel_detail, "field 'panelDetail'", LinearLayout.class);
    target.panelSelect = Utils.findRequiredViewAsType(source, R.id.panel_select_user, "field 'panelSelect'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.panel_detail_tab, "field 'tabLayout'", TabLayout.class);
    target.recipeDetailTab = Utils.findRequiredViewAsType(source, R.id.recipeDetailTab, "field 'recipeDetailTab'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.panel_detail_view_pager, "field 'viewPager'", ViewPager.class);
    // recipeDetailTab and recipeDetailTabPager are bound separately from tabLayout and viewPager;
    // nothing here links a tab bar to a pager.
    target.recipeDetailTabPager = Utils.findRequiredViewAsType(source, R.id.recipeDetailTabPager, "field 'recipeDetailTabPager'", ViewPager.class);
    target.menuDetail = Utils.findRequiredViewAsType(source, R.id.panel_detail_menus, "field 'menuDetail'", BottomNavigationView.class);
    target.menuUser = Utils.findRequiredViewAsType(source, R.id.panel_select_user_menus, "field 'menuUser'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    Main target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
