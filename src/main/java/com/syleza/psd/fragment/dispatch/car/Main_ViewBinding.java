/*
 * Binds Main's five layout views to its fields by id when the view is built, and sets them back to
 * null on unbind.
 */
package com.syleza.psd.fragment.dispatch.car;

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

    // Each lookup throws if the id is missing or the view has a different type, and the error
    // message names the field.
    target.mainMenu = Utils.findRequiredViewAsType(source, R.id.main_menu, "field 'mainMenu'", BottomNavigationView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.psd_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.psd_tab_layout, "field 'tabLayout'", TabLayout.class);
    target._panelOrder = Utils.findRequiredViewAsType(source, R.id.panelOrder, "field '_panelOrder'", LinearLayout.class);
    target._panelRecipeUser = Utils.findRequiredViewAsType(source, R.id.panelRecipeUser, "field '_panelRecipeUser'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Main target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.mainMenu = null;
    target.viewPager = null;
    target.tabLayout = null;
    target._panelOrder = null;
    target._panelRecipeUser = null;
  }
}
