/*
 * Binds the psd_bottom_menu bottom navigation view, the psd_tab_layout tab bar and the
 * psd_view_pager pager from the inflated view into the fragment's bottomMenu, tabLayout and
 * viewPager fields. Each lookup throws if its id is missing or the view has another type. unbind
 * clears all three fields and rejects a second call with IllegalStateException.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public class RdRecordFragment_ViewBinding implements Unbinder {
  private RdRecordFragment target;

  public RdRecordFragment_ViewBinding(RdRecordFragment target, View source) {
    this.target = target;

    target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.psd_bottom_menu, "field 'bottomMenu'", BottomNavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.psd_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.psd_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RdRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomMenu = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
