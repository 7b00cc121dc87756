/*
 * Binds seven views of XHFragment03 to its fields by id and clears them on unbind: two panels, two
 * bottom navigation menus, a tab layout, a view pager and a multi-select tag layout. Each lookup
 * uses Utils.findRequiredViewAsType, which throws when the id is absent or the view has another
 * type.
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
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public class XHFragment03_ViewBinding implements Unbinder {
  private XHFragment03 target;

  public XHFragment03_ViewBinding(XHFragment03 target, View source) {
    this.target = target;

    // The layout ids carry an xq_zh3 prefix; the quoted field name is what an error message
    // reports.
    target._panelDetail = Utils.findRequiredViewAsType(source, R.id.xq_zh3_panel_detail, "field '_panelDetail'", LinearLayout.class);
    target._panelSelect = Utils.findRequiredViewAsType(source, R.id.xq_zh3_panel_select_user, "field '_panelSelect'", LinearLayout.class);
    target._menuDetail = Utils.findRequiredViewAsType(source, R.id.xq_zh3_detail_menus, "field '_menuDetail'", BottomNavigationView.class);
    target._menuUser = Utils.findRequiredViewAsType(source, R.id.xq_zh3_select_user_menus, "field '_menuUser'", BottomNavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.xq_zh3_detail_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.xq_zh3_detail_view_pager, "field 'viewPager'", ViewPager.class);
    target._userMultiSelect = Utils.findRequiredViewAsType(source, R.id.user_multi_select, "field '_userMultiSelect'", FlowTagLayout.class);
  }

  @Override
  public void unbind() {
    XHFragment03 target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target before the fields means a repeated unbind throws instead of nulling the
    // fields twice.
    this.target = null;

    target._panelDetail = null;
    target._panelSelect = null;
    target._menuDetail = null;
    target._menuUser = null;
    target.tabLayout = null;
    target.viewPager = null;
    target._userMultiSelect = null;
  }
}
