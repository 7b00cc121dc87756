/*
 * Binds the three views that DispatchListCheckFragment uses, finding each in the root view by id
 * and checking its type, and sets them back to null on unbind. A missing id or a view of another
 * type makes the constructor throw, naming the field.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public class DispatchListCheckFragment_ViewBinding implements Unbinder {
  private DispatchListCheckFragment target;

  public DispatchListCheckFragment_ViewBinding(DispatchListCheckFragment target, View source) {
    this.target = target;

    target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.psd_bottom_menu, "field 'bottomMenu'", BottomNavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.psd_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.psd_view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DispatchListCheckFragment target = this.target;
    // unbind can run only once: the first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomMenu = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
