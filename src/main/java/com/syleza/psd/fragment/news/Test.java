/*
 * Switches between two panels of the xq_dispatch layout using two bottom menus. Choosing the
 * select-user item in the detail menu hides the detail panel and shows the user panel; choosing
 * the back item in the user menu reverses this.
 */
package com.syleza.psd.fragment.news;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xpage.annotation.Page;

@Page(name = "Test")
public class Test extends BaseFragment {

  @BindView(R.id.xq_dispatch_panel_detail)
  LinearLayout _panelDetail;

  @BindView(R.id.xq_dispatch_panel_select_user)
  LinearLayout _panelUser;

  @BindView(R.id.xq_dispatch_detail_menus)
  BottomNavigationView _menuDetail;

  @BindView(R.id.xq_dispatch_select_user_menus)
  BottomNavigationView _menuUser;

  @BindView(R.id.xq_dispatch_detail_tab)
  TabLayout tabLayout;

  @BindView(R.id.xq_dispatch_detail_view_pager)
  ViewPager viewPager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.xq_dispatch;
  }

  @Override
  protected void initViews() {
    try {
      // Only the visibility of the two panels changes; other item ids fall through and do nothing.
      _menuDetail.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
          switch (item.getItemId()) {
            case R.id.menu_dispatch_select_user:
              _panelDetail.setVisibility(View.GONE);
              _panelUser.setVisibility(View.VISIBLE);
              break;
          }
          // Returning false tells BottomNavigationView not to show the tapped item as selected, so
          // neither menu keeps a highlighted item after a switch.
          return false;
        }
      });

      _menuUser.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
          switch (item.getItemId()) {
            case R.id.menu_dispatch_select_back:
              _panelDetail.setVisibility(View.VISIBLE);
              _panelUser.setVisibility(View.GONE);
              break;
          }
          return false;
        }
      });
    } catch (Exception e) {
    }
  }
}
