/*
 * Finds twenty views by id under a root view and assigns them to fields of a Main_back instance,
 * then resets those fields to null on unbind. It shares most ids with the Main binding but also
 * requires recipe_user_menu, recipe_user_list, panelRecipeUser, panelRecipeWorkUserList and
 * recipeWorkUserList_menu. It leaves out the second recipe-detail tab, pager and menu, and the
 * EWGT and list panels. Every lookup happens in the constructor, so one missing or mistyped id
 * stops the whole binding.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class Main_back_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind, after which any further unbind call
   * throws.
   */
  private Main_back target;

  /**
   * Direct assignment means each bound field in Main_back must not be private.
   */
  public Main_back_ViewBinding(Main_back target, View source) {
    this.target = target;

    // Each call fails with IllegalStateException, quoting the field name, if the id is absent
    // under source or the view has a different class.
    target.mainMenu = Utils.findRequiredViewAsType(source, R.id.main_menu, "field 'mainMenu'", BottomNavigationView.class);
    target.recipeUserMenu = Utils.findRequiredViewAsType(source, R.id.recipe_user_menu, "field 'recipeUserMenu'", BottomNavigationView.class);
    target.workTypeMenu = Utils.findRequiredViewAsType(source, R.id.worktype_menu, "field 'workTypeMenu'", BottomNavigationView.class);
    target._recipeUserList = Utils.findRequiredViewAsType(source, R.id.recipe_user_list, "field '_recipeUserList'", SwipeRecyclerView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.psd_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.psd_tab_layout, "field 'tabLayout'", TabLayout.class);
    target._panelOrder = Utils.findRequiredViewAsType(source, R.id.panelOrder, "field '_panelOrder'", LinearLayout.class);
    target._panelRecipeUser = Utils.findRequiredViewAsType(source, R.id.panelRecipeUser, "field '_panelRecipeUser'", LinearLayout.class);
    target._srWorkTypeList = Utils.findRequiredViewAsType(source, R.id.worktypeList, "field '_srWorkTypeList'", SwipeRecyclerView.class);
    target._recipeWorkList = Utils.findRequiredViewAsType(source, R.id.reipeWorkList, "field '_recipeWorkList'", SwipeRecyclerView.class);
    target.panelRecipeWorkList = Utils.findRequiredViewAsType(source, R.id.panelRecipeWorkList, "field 'panelRecipeWorkList'", LinearLayout.class);
    target.recipeWorkMenu = Utils.findRequiredViewAsType(source, R.id.recipeWorktype_menu, "field 'recipeWorkMenu'", BottomNavigationView.class);
    target.panelRecipeWorkUserList = Utils.findRequiredViewAsType(source, R.id.panelRecipeWorkUserList, "field 'panelRecipeWorkUserList'", LinearLayout.class);
    // recipeWorkUserList is a FlowTagLayout here and in Main, while the other lists in this
    // binding are SwipeRecyclerView.
    target.recipeWorkUserList = Utils.findRequiredViewAsType(source, R.id.recipeWorkUserList, "field 'recipeWorkUserList'", FlowTagLayout.class);
    target.recipeWorkUserListMenu = Utils.findRequiredViewAsType(source, R.id.recipeWorkUserList_menu, "field 'recipeWorkUserListMenu'", BottomNavigationView.class);
    target._panelWorkType = Utils.findRequiredViewAsType(source, R.id.panelWorkType, "field '_panelWorkType'", LinearLayout.class);
    target.panelRecipeDetail = Utils.findRequiredViewAsType(source, R.id.panelRecipeDetail, "field 'panelRecipeDetail'", LinearLayout.class);
    target.recipeDetailTab = Utils.findRequiredViewAsType(source, R.id.recipeDetailTab, "field 'recipeDetailTab'", TabLayout.class);
    target.recipeDetailTabPager = Utils.findRequiredViewAsType(source, R.id.recipeDetailTabPager, "field 'recipeDetailTabPager'", ViewPager.class);
    target.recipeDetailTab_menu = Utils.findRequiredViewAsType(source, R.id.recipeDetailTab_menu, "field 'recipeDetailTab_menu'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    Main_back target = this.target;
    // A repeated unbind stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is released first, so this binding no longer keeps Main_back reachable.
    this.target = null;

    // Clearing the fields lets the old views be collected while Main_back stays alive; reading
    // them afterwards gives null.
    target.mainMenu = null;
    target.recipeUserMenu = null;
    target.workTypeMenu = null;
    target._recipeUserList = null;
    target.viewPager = null;
    target.tabLayout = null;
    target._panelOrder = null;
    target._panelRecipeUser = null;
    target._srWorkTypeList = null;
    target._recipeWorkList = null;
    target.panelRecipeWorkList = null;
    target.recipeWorkMenu = null;
    target.panelRecipeWorkUserList = null;
    target.recipeWorkUserList = null;
    target.recipeWorkUserListMenu = null;
    target._panelWorkType = null;
    target.panelRecipeDetail = null;
    target.recipeDetailTab = null;
    target.recipeDetailTabPager = null;
    target.recipeDetailTab_menu = null;
  }
}
