/*
 * Binds seven views of the XHFragment01 layout into the target's fields when constructed: two
 * panels, two bottom menus, the tab bar, the pager and the tag layout for multiple selection.
 * unbind sets them back to null. Each lookup requires the id to exist with a matching view class,
 * otherwise construction fails. unbind clears target before the fields, so calling it twice throws
 * IllegalStateException rather than acting on an already released fragment.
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

public class XHFragment01_ViewBinding implements Unbinder {
    private XHFragment01 target;

    public XHFragment01_ViewBinding(XHFragment01 target, View source) {
        this.target = target;
        // The field names keep their leading underscores, and each string argument names the field
        // in the error raised when the view is missing.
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
        XHFragment01 target = this.target;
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
