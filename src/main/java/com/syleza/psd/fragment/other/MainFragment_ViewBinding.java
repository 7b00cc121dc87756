/*
 * Connects MainFragment's bottom menu, tab bar and pager fields to their views, and sets them back
 * to null on unbind.
 */
package com.syleza.psd.fragment.other;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the bound layout or its view has another
    // class, so that layout must provide all three views.
    target._menu = Utils.findRequiredViewAsType(source, R.id.panel_detail_menus, "field '_menu'", BottomNavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.panel_detail_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.panel_detail_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._menu = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
