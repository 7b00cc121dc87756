/*
 * Binds every view of the unloading info fragment. The constructor looks each view up by id in the
 * source view and assigns it to the fragment's package-private field, and unbind sets them all
 * back to null. The instance remembers its target only between these two calls.
 */
package com.syleza.psd.fragment.news;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

public class XHFragment02_Info_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private XHFragment02_Info target;

  /**
   * findRequiredViewAsType fails with an error that names the quoted field if an id is absent from
   * the layout or has the wrong view type, so the layout must contain all eleven ids.
   */
  public XHFragment02_Info_ViewBinding(XHFragment02_Info target, View source) {
    this.target = target;

    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_cCode, "field 'txtCode'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_cDate, "field 'txtDate'", TextView.class);
    target.txtVenName = Utils.findRequiredViewAsType(source, R.id.txt_cVenName, "field 'txtVenName'", TextView.class);
    target.txtInvName = Utils.findRequiredViewAsType(source, R.id.txt_cInvName, "field 'txtInvName'", TextView.class);
    target.txtPOQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cPOQuantity, "field 'txtPOQuantity'", TextView.class);
    target.txtInQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cInQuantity, "field 'txtInQuantity'", TextView.class);
    target.txtSurplusQuiantity = Utils.findRequiredViewAsType(source, R.id.txt_cSurplusQuiantity, "field 'txtSurplusQuiantity'", TextView.class);
    // The secondary quantity, piece and weight views must be EditText in the layout, because the
    // fragment attaches text watchers to two of them and edits the weight.
    target.txtSecondaryQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cSecondaryQuantity, "field 'txtSecondaryQuantity'", EditText.class);
    target.txtPiece = Utils.findRequiredViewAsType(source, R.id.txt_cPiece, "field 'txtPiece'", EditText.class);
    target.txtWeight = Utils.findRequiredViewAsType(source, R.id.txt_cWeight, "field 'txtWeight'", EditText.class);
    target.txtMemo = Utils.findRequiredViewAsType(source, R.id.txt_cMemo, "field 'txtMemo'", MultiLineEditText.class);
  }

  @Override
  public void unbind() {
    XHFragment02_Info target = this.target;
    // A second unbind on the same instance throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the fragment is no longer
    // held by this binding.
    this.target = null;

    target.txtCode = null;
    target.txtDate = null;
    target.txtVenName = null;
    target.txtInvName = null;
    target.txtPOQuantity = null;
    target.txtInQuantity = null;
    target.txtSurplusQuiantity = null;
    target.txtSecondaryQuantity = null;
    target.txtPiece = null;
    target.txtWeight = null;
    target.txtMemo = null;
  }
}
