/*
 * Connects LoginFragment to its inflated layout for ButterKnife. The constructor looks up the two
 * edit fields and the two buttons, failing when a required view is absent, and sends both button
 * clicks to onViewClicked through debouncing listeners. unbind reverses this exactly once,
 * clearing the fragment's fields and the listeners so the views no longer hold the fragment.
 */
package com.syleza.psd.fragment.login;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;
    /**
     * Kept only so unbind can remove the click listeners from these same buttons.
     */
    private View view7f0900f7;
    private View view7f0900c2;

    @UiThread
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;
        target.loginUid = Utils.findRequiredViewAsType(source, R.id.login_uid, "field 'loginUid'", MaterialEditText.class);
        target.loginPwd = Utils.findRequiredViewAsType(source, R.id.login_pwd, "field 'loginPwd'", MaterialEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.login_btn_set, "method 'onViewClicked'");
        view7f0900f7 = view;
        // The debouncing listener drops repeat clicks that arrive before the first click has been
        // handled, in addition to @SingleClick on the target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_btn_login, "method 'onViewClicked'");
        view7f0900c2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginUid = null;
        target.loginPwd = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views
        // stop referencing the fragment.
        view7f0900f7.setOnClickListener(null);
        view7f0900f7 = null;
        view7f0900c2.setOnClickListener(null);
        view7f0900c2 = null;
    }
}
