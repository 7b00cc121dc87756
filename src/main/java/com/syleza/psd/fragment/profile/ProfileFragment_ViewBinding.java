/*
 * Connects ProfileFragment's head picture and its two menu rows to their views by id in the
 * constructor; unbind nulls those three fields and drops the target. Because target is cleared,
 * calling unbind twice throws IllegalStateException. The fragment's initListeners needs
 * menuSettings and menuAbout bound before it runs.
 */
package com.syleza.psd.fragment.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        target.rivHeadPic = Utils.findRequiredViewAsType(source, R.id.riv_head_pic, "field 'rivHeadPic'", RadiusImageView.class);
        target.menuSettings = Utils.findRequiredViewAsType(source, R.id.menu_settings, "field 'menuSettings'", SuperTextView.class);
        target.menuAbout = Utils.findRequiredViewAsType(source, R.id.menu_about, "field 'menuAbout'", SuperTextView.class);
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rivHeadPic = null;
        target.menuSettings = null;
        target.menuAbout = null;
    }
}
