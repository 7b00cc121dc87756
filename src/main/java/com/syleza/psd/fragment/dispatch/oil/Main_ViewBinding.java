/*
 * Binds the eight view fields of Main by id from the inflated layout and sets them to null in
 * unbind. The fields are two BottomNavigationViews, a ViewPager with its TabLayout, a
 * SwipeRecyclerView and three LinearLayout panels.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class Main_ViewBinding implements Unbinder {
  private Main target;

  /**
   * Each lookup throws if its id is absent or the view has a different class, so the layout must
   * contain all eight ids with these classes.
   */
  public Main_ViewBinding(Main target, View source) {
    this.target = target;

    target.mainMenu = Utils.findRequiredViewAsType(source, R.id.main_menu, "field 'mainMenu'", BottomNavigationView.class);
    target.recipeDetailListMenu = Utils.findRequiredViewAsType(source, R.id.recipeDetailList_menu, "field 'recipeDetailListMenu'", BottomNavigationView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.psd_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.psd_tab_layout, "field 'tabLayout'", TabLayout.class);
    target._recipeDetailList = Utils.findRequiredViewAsType(source, R.id.recipeDetailList, "field '_recipeDetailList'", SwipeRecyclerView.class);
    target.panelRecipeDetailList = Utils.findRequiredViewAsType(source, R.id.panelRecipeDetailList, "field 'panelRecipeDetailList'", LinearLayout.class);
    target.panelOrder = Utils.findRequiredViewAsType(source, R.id.panelOrder, "field 'panelOrder'", LinearLayout.class);
    target.panelRecipeDetail = Utils.findRequiredViewAsType(source, R.id.panelRecipeDetail, "field 'panelRecipeDetail'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Main target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets each reference to null so the fragment no longer holds the view hierarchy after
    // unbinding.
    target.mainMenu = null;
    target.recipeDetailListMenu = null;
    target.viewPager = null;
    target.tabLayout = null;
    target._recipeDetailList = null;
    target.panelRecipeDetailList = null;
    target.panelOrder = null;
    target.panelRecipeDetail = null;
  }
}
