/*
 * Butterknife binding for RdRecordFragment02. The constructor looks up each of the nine TextViews
 * by id in the given root view and assigns it to the fragment's field, and unbind sets those
 * fields back to null.
 */
package com.syleza.psd.fragment.news;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;

public class RdRecordFragment02_ViewBinding implements Unbinder {
  private RdRecordFragment02 target;

  public RdRecordFragment02_ViewBinding(RdRecordFragment02 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the view tree or the view is not a
    // TextView. The quoted text names the field in that error.
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.psd_shipment_dis_cCode, "field 'txtCode'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.psd_shipment_dis_cDate, "field 'txtDate'", TextView.class);
    target.txtSOCode = Utils.findRequiredViewAsType(source, R.id.psd_shipment_dis_cSOCode, "field 'txtSOCode'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.psd_shipment_dis_cCusCode, "field 'txtName'", TextView.class);
    target.txtMemo = Utils.findRequiredViewAsType(source, R.id.psd_shipment_dis_cMemo, "field 'txtMemo'", TextView.class);
    target.txtWLCompany = Utils.findRequiredViewAsType(source, R.id.psd_shipment_dis_cWLCompany, "field 'txtWLCompany'", TextView.class);
    target.txtWLCarNumberPlate = Utils.findRequiredViewAsType(source, R.id.psd_shipment_dis_cWLCarNumberPlate, "field 'txtWLCarNumberPlate'", TextView.class);
    target.txtWLDriver = Utils.findRequiredViewAsType(source, R.id.psd_shipment_dis_cWLDriver, "field 'txtWLDriver'", TextView.class);
    target.txtWLPhoneNumber = Utils.findRequiredViewAsType(source, R.id.psd_shipment_dis_cWLPhoneNumber, "field 'txtWLPhoneNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    RdRecordFragment02 target = this.target;
    // A second unbind finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer holds the fragment.
    this.target = null;

    target.txtCode = null;
    target.txtDate = null;
    target.txtSOCode = null;
    target.txtName = null;
    target.txtMemo = null;
    target.txtWLCompany = null;
    target.txtWLCarNumberPlate = null;
    target.txtWLDriver = null;
    target.txtWLPhoneNumber = null;
  }
}
