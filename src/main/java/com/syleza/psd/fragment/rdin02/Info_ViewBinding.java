/*
 * Looks up the thirteen views Info uses by their ids in the inflated layout and stores them in its
 * fields, then nulls them all in unbind. Each lookup goes through Utils.findRequiredViewAsType,
 * which fails with an error naming the given field string when the id is absent or the view has
 * another type. unbind may be called once only.
 */
package com.syleza.psd.fragment.rdin02;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

public class Info_ViewBinding implements Unbinder {
  private Info target;

  public Info_ViewBinding(Info target, View source) {
    this.target = target;

    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_cCode, "field 'txtCode'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_cDate, "field 'txtDate'", TextView.class);
    target.txtVenName = Utils.findRequiredViewAsType(source, R.id.txt_cVenName, "field 'txtVenName'", TextView.class);
    target.txtInvName = Utils.findRequiredViewAsType(source, R.id.txt_cInvName, "field 'txtInvName'", TextView.class);
    target.txtPOQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cPOQuantity, "field 'txtPOQuantity'", TextView.class);
    target.txtInQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cInQuantity, "field 'txtInQuantity'", TextView.class);
    target.txtSurplusQuiantity = Utils.findRequiredViewAsType(source, R.id.txt_cSurplusQuiantity, "field 'txtSurplusQuiantity'", TextView.class);
    target.txtSecondaryQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cSecondaryQuantity, "field 'txtSecondaryQuantity'", TextView.class);
    target.txtPiece = Utils.findRequiredViewAsType(source, R.id.txt_cPiece, "field 'txtPiece'", TextView.class);
    target.txtWeight = Utils.findRequiredViewAsType(source, R.id.txt_cWeight, "field 'txtWeight'", TextView.class);
    target.txtSYQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cSYQuantity, "field 'txtSYQuantity'", TextView.class);
    // The memo is bound as a MultiLineEditText, matching Info's calls to getContentText and
    // setContentText.
    target.txtMemo = Utils.findRequiredViewAsType(source, R.id.txt_cMemo, "field 'txtMemo'", MultiLineEditText.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_Search, "field 'btnSearch'", Button.class);
  }

  @Override
  public void unbind() {
    Info target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a repeated unbind hits the null check instead of
    // touching the fragment again.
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
    target.txtSYQuantity = null;
    target.txtMemo = null;
    target.btnSearch = null;
  }
}
