/*
 * Builds the signed-in screen as three swipeable pages under a tab bar: the home tiles, the
 * trending page and the profile page. The home page reads pendingNews, so the login must fill it
 * before this activity starts.
 */
package com.syleza.psd.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.google.android.material.tabs.TabLayout;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseActivity;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.fragment.news.NewsFragment;
import com.syleza.psd.fragment.profile.ProfileFragment;
import com.syleza.psd.fragment.trending.TrendingFragment;
import com.xuexiang.xui.adapter.FragmentAdapter;

/**
 * Shown after login: the home page with the granted functions, beside the trending and profile pages.
 */
public class MainActivity extends BaseActivity {
    /** The names of the pages that the signed-in user is granted; the login fills it. */
    public static JSONArray pendingNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The order of the addFragment calls is the order of the pager pages and of the tabs, so
        // the home page is always the first one shown.
        FragmentAdapter<BaseFragment> adapter = new FragmentAdapter<>(getSupportFragmentManager());
        adapter.addFragment(new NewsFragment(), "主页");
        adapter.addFragment(new TrendingFragment(), "动态");
        adapter.addFragment(new ProfileFragment(), "我的");
        ViewPager viewPager = findViewById(R.id.main_view_pager);
        // The adapter is set before the tab bar is linked, because setupWithViewPager builds the
        // tabs from the adapter's page titles.
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.main_tab_layout)).setupWithViewPager(viewPager);
    }
}
