/*
 * Connects a Main page to its layout. The constructor looks up each widget by id in the inflated
 * view and stores it in the matching package-private field of Main, and unbind clears those same
 * fields. Each lookup throws when the id is missing or the view has another type, so the layout
 * must contain all ten views.
 */
package com.syleza.psd.fragment.dispatch.repeal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public class Main_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind, so it also marks whether the
     * bindings are still live.
     */
    private Main main;

    public Main_ViewBinding(Main target, View source) {
        this.main = target;
        target.mainMenu = Utils.findRequiredViewAsType(source, R.id.main_menu, "field 'mainMenu'", BottomNavigationView.class);
        target.repealMenu = Utils.findRequiredViewAsType(source, R.id.repeal_menu, "field 'repealMenu'", BottomNavigationView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.psd_view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.psd_tab_layout, "field 'tabLayout'", TabLayout.class);
        target._panelOrder = Utils.findRequiredViewAsType(source, R.id.panelOrder, "field '_panelOrder'", LinearLayout.class);
        target.receiptCancelMenu = Utils.findRequiredViewAsType(source, R.id.recipe_cancel_menu, "field 'receiptCancelMenu'", BottomNavigationView.class);
        target._panelRecipeCanel = Utils.findRequiredViewAsType(source, R.id.panelRecipeCancel, "field '_panelRecipeCanel'", LinearLayout.class);
        target._txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_Title, "field '_txtTitle'", TextView.class);
        target._txtQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cQuantity, "field '_txtQuantity'", TextView.class);
        target._txtRealityQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cRealityQuantity, "field '_txtRealityQuantity'", TextView.class);
    }

    @Override
    public void unbind() {
        Main target = this.main;
        if (target == null) {
            // A second unbind is refused rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is dropped first, so this object no longer holds the page once
            // its fields are cleared.
            this.main = null;
            target.mainMenu = null;
            target.repealMenu = null;
            target.viewPager = null;
            target.tabLayout = null;
            target._panelOrder = null;
            target.receiptCancelMenu = null;
            target._panelRecipeCanel = null;
            target._txtTitle = null;
            target._txtQuantity = null;
            target._txtRealityQuantity = null;
        }
    }
}
