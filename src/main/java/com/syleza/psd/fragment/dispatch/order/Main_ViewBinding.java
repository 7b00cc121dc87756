/*
 * Looks up twenty views by resource id under a root view and writes each into a field of a Main
 * instance, then clears those fields again on unbind. All lookups happen in the constructor, so
 * every listed id must exist in the inflated layout with the stated widget class before Main can
 * use any of them. The binding holds its target only until unbind, which can run once.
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

public class Main_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind reads null here as a sign that it already ran.
   */
  private Main target;

  /**
   * The fields are assigned directly, so each bound field of Main has to be visible from this
   * package, not private.
   */
  public Main_ViewBinding(Main target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing or the view is of another class, and the lookups after it never run.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.psd_view_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.psd_tab_layout, "field 'tabLayout'", TabLayout.class);
    // Panels are plain LinearLayout references, and the lookup searches the whole tree under
    // source, so nothing here checks that a list or menu sits inside its panel.
    target._panelOrder = Utils.findRequiredViewAsType(source, R.id.panelOrder, "field '_panelOrder'", LinearLayout.class);
    target.mainMenu = Utils.findRequiredViewAsType(source, R.id.main_menu, "field 'mainMenu'", BottomNavigationView.class);
    target._srWorkTypeList = Utils.findRequiredViewAsType(source, R.id.worktypeList, "field '_srWorkTypeList'", SwipeRecyclerView.class);
    target.recipeWorkUserList = Utils.findRequiredViewAsType(source, R.id.recipeWorkUserList, "field 'recipeWorkUserList'", FlowTagLayout.class);
    target._panelWorkType = Utils.findRequiredViewAsType(source, R.id.panelWorkType, "field '_panelWorkType'", LinearLayout.class);
    target.workTypeMenu = Utils.findRequiredViewAsType(source, R.id.worktype_menu, "field 'workTypeMenu'", BottomNavigationView.class);
    target.panelRecipeWorkList = Utils.findRequiredViewAsType(source, R.id.panelRecipeWorkList, "field 'panelRecipeWorkList'", LinearLayout.class);
    target._recipeWorkList = Utils.findRequiredViewAsType(source, R.id.reipeWorkList, "field '_recipeWorkList'", SwipeRecyclerView.class);
    target.recipeWorkMenu = Utils.findRequiredViewAsType(source, R.id.recipeWorktype_menu, "field 'recipeWorkMenu'", BottomNavigationView.class);
    target.panelRecipeDetail = Utils.findRequiredViewAsType(source, R.id.panelRecipeDetail, "field 'panelRecipeDetail'", LinearLayout.class);
    target.recipeDetailTab = Utils.findRequiredViewAsType(source, R.id.recipeDetailTab, "field 'recipeDetailTab'", TabLayout.class);
    target.recipeDetailTabPager = Utils.findRequiredViewAsType(source, R.id.recipeDetailTabPager, "field 'recipeDetailTabPager'", ViewPager.class);
    target.recipeDetailTab_menu = Utils.findRequiredViewAsType(source, R.id.recipeDetailTab_menu, "field 'recipeDetailTab_menu'", BottomNavigationView.class);
    target.panelRecipeDetailEWGT = Utils.findRequiredViewAsType(source, R.id.panelRecipeDetailEWGT, "field 'panelRecipeDetailEWGT'", LinearLayout.class);
    // The second tab, pager and menu use their own ids, so the layout must contain both sets at
    // once.
    target.recipeDetailTab2 = Utils.findRequiredViewAsType(source, R.id.recipeDetailTab2, "field 'recipeDetailTab2'", TabLayout.class);
    target.recipeDetailTabPager2 = Utils.findRequiredViewAsType(source, R.id.recipeDetailTabPager2, "field 'recipeDetailTabPager2'", ViewPager.class);
    target.recipeDetailTab_menu2 = Utils.findRequiredViewAsType(source, R.id.recipeDetailTab_menu2, "field 'recipeDetailTab_menu2'", BottomNavigationView.class);
    target.panelRecipeDetailList = Utils.findRequiredViewAsType(source, R.id.panelRecipeDetailList, "field 'panelRecipeDetailList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Main target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first marks this binding as spent before any field is touched.
    this.target = null;

    // Nulling each field releases the views while Main itself may live on; code in Main that reads
    // them after this point gets null.
    target.viewPager = null;
    target.tabLayout = null;
    target._panelOrder = null;
    target.mainMenu = null;
    target._srWorkTypeList = null;
    target.recipeWorkUserList = null;
    target._panelWorkType = null;
    target.workTypeMenu = null;
    target.panelRecipeWorkList = null;
    target._recipeWorkList = null;
    target.recipeWorkMenu = null;
    target.panelRecipeDetail = null;
    target.recipeDetailTab = null;
    target.recipeDetailTabPager = null;
    target.recipeDetailTab_menu = null;
    target.panelRecipeDetailEWGT = null;
    target.recipeDetailTab2 = null;
    target.recipeDetailTabPager2 = null;
    target.recipeDetailTab_menu2 = null;
    target.panelRecipeDetailList = null;
  }
}
