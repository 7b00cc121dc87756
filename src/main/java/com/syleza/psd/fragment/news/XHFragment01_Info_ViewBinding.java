/*
 * Looks up nine views in the given source view by resource id and stores each one into a field of
 * the XHFragment01_Info target, then sets them all back to null on unbind. The constructor does
 * all the binding at once. Each lookup through Utils.findRequiredViewAsType requires the id to
 * exist in the layout with a view of the requested class, so construction fails if any of these
 * ids is missing or has another type.
 */
package com.syleza.psd.fragment.news;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

public class XHFragment01_Info_ViewBinding implements Unbinder {
    private XHFragment01_Info target;

    public XHFragment01_Info_ViewBinding(XHFragment01_Info target, View source) {
        this.target = target;
        target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_cCode, "field 'txtCode'", TextView.class);
        target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_cDate, "field 'txtDate'", TextView.class);
        target.txtVenName = Utils.findRequiredViewAsType(source, R.id.txt_cVenName, "field 'txtVenName'", TextView.class);
        target.txtInvName = Utils.findRequiredViewAsType(source, R.id.txt_cInvName, "field 'txtInvName'", TextView.class);
        target.txtPOQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cPOQuantity, "field 'txtPOQuantity'", TextView.class);
        target.txtInQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cInQuantity, "field 'txtInQuantity'", TextView.class);
        target.txtSurplusQuiantity = Utils.findRequiredViewAsType(source, R.id.txt_cSurplusQuiantity, "field 'txtSurplusQuiantity'", TextView.class);
        // txtSecondaryQuantity is bound as an EditText and txtMemo as a MultiLineEditText, while
        // the rest are TextViews, so the layout views must be those types or their subclasses.
        target.txtSecondaryQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cSecondaryQuantity, "field 'txtSecondaryQuantity'", EditText.class);
        target.txtMemo = Utils.findRequiredViewAsType(source, R.id.txt_cMemo, "field 'txtMemo'", MultiLineEditText.class);
    }

    @Override
    public void unbind() {
        XHFragment01_Info target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind throw instead of silently
        // nulling the fields again.
        this.target = null;

        target.txtCode = null;
        target.txtDate = null;
        target.txtVenName = null;
        target.txtInvName = null;
        target.txtPOQuantity = null;
        target.txtInQuantity = null;
        target.txtSurplusQuiantity = null;
        target.txtSecondaryQuantity = null;
        target.txtMemo = null;
    }
}
