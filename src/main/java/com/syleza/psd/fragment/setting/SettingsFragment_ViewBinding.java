/*
 * Connects a SettingsFragment to its inflated layout. The constructor finds each required view by
 * id, casts it, assigns it to the fragment's field, and routes the four buttons' clicks through a
 * DebouncingOnClickListener to onViewClicked. It keeps the button views so unbind can detach their
 * listeners and clear the fragment's fields; unbind succeeds once per binding.
 */
package com.syleza.psd.fragment.setting;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.edittext.materialedittext.MaterialEditText;

/**
 * 系统设置
 */
public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills; unbind sets this to null to mark the binding as
     * cleared.
     */
    private SettingsFragment target;
    /**
     * Button views kept only so unbind can remove their click listeners.
     */
    private View saveView;
    private View testView;
    private View printNameView;
    private View printServerView;

    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
        // MaterialEditText; the quoted text names the field in that error.
        target.mSettingIp = Utils.findRequiredViewAsType(source, R.id.psd_setting_ip, "field 'mSettingIp'", MaterialEditText.class);
        target.mSettingPort = Utils.findRequiredViewAsType(source, R.id.psd_setting_port, "field 'mSettingPort'", MaterialEditText.class);

        target.mSettingPDACode = Utils.findRequiredViewAsType(source, R.id.psd_setting_pdaCode, "field 'mSettingPDACode'", MaterialEditText.class);

        target.mSettingPrintName = Utils.findRequiredViewAsType(source, R.id.psd_setting_printName, "field 'mSettingPrintName'", MaterialEditText.class);

        target.mSettingPrintServer = Utils.findRequiredViewAsType(source, R.id.psd_setting_printServer, "field 'mSettingPrintServer'", MaterialEditText.class);

        // Each button is found as a plain View first and then cast to Button for its field. Its
        // listener forwards to onViewClicked, which all four buttons share and which tells them
        // apart by id.
        view = Utils.findRequiredView(source, R.id.psd_setting_btn_save, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.psd_setting_btn_save, "field 'btnSave'", Button.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.psd_setting_btn_test, "field 'btnTest' and method 'onViewClicked'");
        target.btnTest = Utils.castView(view, R.id.psd_setting_btn_test, "field 'btnTest'", Button.class);
        testView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.psd_setting_btn_printName, "field 'btnPrint' and method 'onViewClicked'");
        target.btnPrint = Utils.castView(view, R.id.psd_setting_btn_printName, "field 'btnPrint'", Button.class);
        printNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.psd_setting_btn_printServer, "field 'btnPrintServer' and method 'onViewClicked'");
        target.btnPrintServer = Utils.castView(view, R.id.psd_setting_btn_printServer, "field 'btnPrintServer'", Button.class);
        printServerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SettingsFragment settingsFragment = this.target;
        // The first call clears every field and listener and nulls target, so a second call skips
        // this block and reaches the IllegalStateException.
        if (settingsFragment != null) {
            this.target = null;
            settingsFragment.mSettingIp = null;
            settingsFragment.mSettingPort = null;
            settingsFragment.mSettingPDACode = null;
            settingsFragment.mSettingPrintName = null;
            settingsFragment.mSettingPrintServer = null;
            settingsFragment.btnSave = null;
            settingsFragment.btnTest = null;
            settingsFragment.btnPrint = null;
            settingsFragment.btnPrintServer = null;
            this.saveView.setOnClickListener(null);
            this.saveView = null;
            this.testView.setOnClickListener(null);
            this.testView = null;
            this.printNameView.setOnClickListener(null);
            this.printNameView = null;
            this.printServerView.setOnClickListener(null);
            this.printServerView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
