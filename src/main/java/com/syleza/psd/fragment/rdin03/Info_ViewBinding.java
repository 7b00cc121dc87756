package com.syleza.psd.fragment.rdin03;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

/**
 * Sets the eleven views of Info from the inflated layout by id and type, and sets each back to
 * null on unbind. A missing view, or one of another type, fails the bind with an error that names
 * the field.
 */
public class Info_ViewBinding implements Unbinder {
  private Info target;

  public Info_ViewBinding(Info target, View source) {
    this.target = target;

    // The quoted string is used only in that error, to name the field that could not be bound.
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_cCode, "field 'txtCode'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_cDate, "field 'txtDate'", TextView.class);
    target.txtVenName = Utils.findRequiredViewAsType(source, R.id.txt_cVenName, "field 'txtVenName'", TextView.class);
    target.txtInvName = Utils.findRequiredViewAsType(source, R.id.txt_cInvName, "field 'txtInvName'", TextView.class);
    target.txtPOQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cPOQuantity, "field 'txtPOQuantity'", TextView.class);
    target.txtInQuantity = Utils.findRequiredViewAsType(source, R.id.txt_cInQuantity, "field 'txtInQuantity'", TextView.class);
    target.txtSurplusQuiantity = Utils.findRequiredViewAsType(source, R.id.txt_cSurplusQuiantity, "field 'txtSurplusQuiantity'", TextView.class);
    target.txtPiece = Utils.findRequiredViewAsType(source, R.id.txt_cPiece, "field 'txtPiece'", TextView.class);
    target.txtWeight = Utils.findRequiredViewAsType(source, R.id.txt_cWeight, "field 'txtWeight'", TextView.class);
    target.txtMemo = Utils.findRequiredViewAsType(source, R.id.txt_cMemo, "field 'txtMemo'", MultiLineEditText.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_Search, "field 'btnSearch'", Button.class);
  }

  @Override
  public void unbind() {
    Info target = this.target;
    // unbind works only once. A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, getCode, setCode and getSurplusQuantity throw a NullPointerException. Info's
    // other methods catch it and log it or show it.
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
    target.btnSearch = null;
  }
}
