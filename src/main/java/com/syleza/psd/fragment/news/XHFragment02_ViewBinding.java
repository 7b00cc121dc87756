/*
 * Binds the views of the main unloading page: a detail panel and a user-selection panel, each with
 * its own bottom menu, the tab strip and view pager of the detail panel, and a multi-select tag
 * layout. The constructor fills the target's fields by id and fails with an error naming the field
 * if an id is missing or has the wrong type. unbind nulls every field and throws on a second call.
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

public class XHFragment02_ViewBinding implements Unbinder {
  private XHFragment02 target;

  public XHFragment02_ViewBinding(XHFragment02 target, View source) {
    this.target = target;

    // The two panels and their menus are bound as separate views so the page can show one panel's
    // menu at a time.
    target._panelDetail = Utils.findRequiredViewAsType(source, R.id.panel_detail, "field '_panelDetail'", LinearLayout.class);
    target._panelSelect = Utils.findRequiredViewAsType(source, R.id.panel_select_user, "field '_panelSelect'", LinearLayout.class);
    target._menuDetail = Utils.findRequiredViewAsType(source, R.id.panel_detail_menus, "field '_menuDetail'", BottomNavigationView.class);
    target._menuUser = Utils.findRequiredViewAsType(source, R.id.panel_select_user_menus, "field '_menuUser'", BottomNavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.panel_detail_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.panel_detail_view_pager, "field 'viewPager'", ViewPager.class);
    target._userMultiSelect = Utils.findRequiredViewAsType(source, R.id.user_multi_select, "field '_userMultiSelect'", FlowTagLayout.class);
  }

  @Override
  public void unbind() {
    XHFragment02 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
