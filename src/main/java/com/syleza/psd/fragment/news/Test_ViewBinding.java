/*
 * Looks up six views of the xq_dispatch layout by id and stores them in the Test fragment's
 * fields: the two panels, the two bottom menus, the tab bar and the pager. unbind drops the
 * fragment reference and nulls all six fields.
 */
package com.syleza.psd.fragment.news;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public class Test_ViewBinding implements Unbinder {
  private Test target;

  public Test_ViewBinding(Test target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message, so the layout must contain all six views.
    target._panelDetail = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_panel_detail, "field '_panelDetail'", LinearLayout.class);
    target._panelUser = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_panel_select_user, "field '_panelUser'", LinearLayout.class);
    target._menuDetail = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_detail_menus, "field '_menuDetail'", BottomNavigationView.class);
    target._menuUser = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_select_user_menus, "field '_menuUser'", BottomNavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_detail_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.xq_dispatch_detail_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    Test target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind call fail the check above.
    this.target = null;

    target._panelDetail = null;
    target._panelUser = null;
    target._menuDetail = null;
    target._menuUser = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
