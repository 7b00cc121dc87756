/*
 * Binds Info's nine text views, its memo editor and its search button by layout id in the
 * constructor, and unbind releases them. findRequiredViewAsType throws when a view is missing or
 * has another type, so a layout lacking any of these ids fails at bind time.
 */
package com.syleza.psd.fragment.rdin01;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

public class Info_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; this is how a repeated unbind is detected and rejected with
     * IllegalStateException.
     */
    private Info target;

    public Info_ViewBinding(Info target, View source) {
        this.target = target;

        // Each description string names its target field, so the message of a failed lookup says
        // which field could not be bound.
        target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_cCode, "field 'txtCode'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_cDate, "field 'txtDate'", TextView.class);
        target.txtVenName = Utils.findRequiredViewAsType(source, R.id.txt_cVenName, "field 'txtVenName'", TextView.class);
        target.txtInvName = Utils.findRequiredViewAsType(source, R.id.txt_cInvName, "field 'txtInvName'", TextView.class);
        target.txtPOQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cPOQuantity, "field 'txtPOQuantity'", TextView.class);
        target.txtInQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cInQuantity, "field 'txtInQuantity'", TextView.class);
        target.txtSurplusQuiantity = Utils.findRequiredViewAsType(source, R.id.txt_cSurplusQuiantity, "field 'txtSurplusQuiantity'", TextView.class);
        target.txtSecondaryQuantity1 = Utils.findRequiredViewAsType(source, R.id.txt_cSecondaryQuantity1, "field 'txtSecondaryQuantity1'", TextView.class);
        target.txtSecondaryQuantity2 = Utils.findRequiredViewAsType(source, R.id.txt_cSecondaryQuantity2, "field 'txtSecondaryQuantity2'", TextView.class);
        target.txtMemo = Utils.findRequiredViewAsType(source, R.id.txt_cMemo, "field 'txtMemo'", MultiLineEditText.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_Search, "field 'btnSearch'", Button.class);
    }

    @Override
    public void unbind() {
        Info target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these references lets the views be released while the fragment object lives on.
        // Info methods called after this meet null fields, and only the ones with their own catch
        // handle that.
        target.txtCode = null;
        target.txtDate = null;
        target.txtVenName = null;
        target.txtInvName = null;
        target.txtPOQuantity = null;
        target.txtInQuantity = null;
        target.txtSurplusQuiantity = null;
        target.txtSecondaryQuantity1 = null;
        target.txtSecondaryQuantity2 = null;
        target.txtMemo = null;
        target.btnSearch = null;
    }
}
