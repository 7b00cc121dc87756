/*
 * Binds the ten views of XHFragment03_Info to its fields by id and clears them again. The
 * constructor looks up each id in source with Utils.findRequiredViewAsType, which throws if the
 * view is missing or of another type. unbind nulls every field and the stored target, so a second
 * call fails with IllegalStateException rather than running again.
 */
package com.syleza.psd.fragment.news;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

public class XHFragment03_Info_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between binding and unbind; null means the bindings are already cleared.
   */
  private XHFragment03_Info target;

  public XHFragment03_Info_ViewBinding(XHFragment03_Info target, View source) {
    this.target = target;

    // Each id here must match the id on the fragment's @BindView field; the quoted field name is
    // what an error reports when the lookup fails.
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_cCode, "field 'txtCode'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_cDate, "field 'txtDate'", TextView.class);
    target.txtVenName = Utils.findRequiredViewAsType(source, R.id.txt_cVenName, "field 'txtVenName'", TextView.class);
    target.txtInvName = Utils.findRequiredViewAsType(source, R.id.txt_cInvName, "field 'txtInvName'", TextView.class);
    target.txtPOQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cPOQuantity, "field 'txtPOQuantity'", TextView.class);
    target.txtInQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cInQuantity, "field 'txtInQuantity'", TextView.class);
    target.txtSurplusQuiantity = Utils.findRequiredViewAsType(source, R.id.txt_cSurplusQuiantity, "field 'txtSurplusQuiantity'", TextView.class);
    target.txtPiece = Utils.findRequiredViewAsType(source, R.id.txt_cPiece, "field 'txtPiece'", EditText.class);
    target.txtWeight = Utils.findRequiredViewAsType(source, R.id.txt_cWeight, "field 'txtWeight'", EditText.class);
    target.txtMemo = Utils.findRequiredViewAsType(source, R.id.txt_cMemo, "field 'txtMemo'", MultiLineEditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the fragment's view fields
    // can still be cleared after this.target becomes null.
    XHFragment03_Info target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.txtCode = null;
    target.txtDate = null;
    target.txtVenName = null;
    target.txtInvName = null;
    target.txtPOQuantity = null;
    target.txtInQuantity = null;
    target.txtSurplusQuiantity = null;
    target.txtPiece = null;
    target.txtWeight = null;
    target.txtMemo = null;
  }
}
