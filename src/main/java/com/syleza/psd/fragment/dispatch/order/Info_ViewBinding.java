/*
 * Binds Info's twelve labels, search button and code entry to their views, and unbind nulls all
 * fourteen fields. searchListener, state, stateText and orderType are plain fields this class
 * never touches, so they survive unbinding.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;

/**
 * Maps each field to a dis_info_* view id. btnSearch must be bound before Info.initViews attaches
 * the search listener.
 */
public class Info_ViewBinding implements Unbinder {
  private Info target;

  public Info_ViewBinding(Info target, View source) {
    this.target = target;

    // Every lookup is required and typed, so a missing view or one of another type fails the
    // lookup and with it the whole constructor.
    target.txtcDate = Utils.findRequiredViewAsType(source, R.id.dis_info_cDate, "field 'txtcDate'", TextView.class);
    target.txtcCusName = Utils.findRequiredViewAsType(source, R.id.dis_info_cCusName, "field 'txtcCusName'", TextView.class);
    target.txtcDefine11 = Utils.findRequiredViewAsType(source, R.id.dis_info_cDefine11, "field 'txtcDefine11'", TextView.class);
    target.txtcCusPerson = Utils.findRequiredViewAsType(source, R.id.dis_info_cCusPerson, "field 'txtcCusPerson'", TextView.class);
    target.txtcDefine3 = Utils.findRequiredViewAsType(source, R.id.dis_info_cDefine3, "field 'txtcDefine3'", TextView.class);
    target.txtcDefine12 = Utils.findRequiredViewAsType(source, R.id.dis_info_cDefine12, "field 'txtcDefine12'", TextView.class);
    target.txtcDispatchUser = Utils.findRequiredViewAsType(source, R.id.dis_info_cDispatchUser, "field 'txtcDispatchUser'", TextView.class);
    target.txtcDispatchDateTime = Utils.findRequiredViewAsType(source, R.id.dis_info_cDispatchDateTime, "field 'txtcDispatchDateTime'", TextView.class);
    target.txtcCheckUser = Utils.findRequiredViewAsType(source, R.id.dis_info_cCheckUser, "field 'txtcCheckUser'", TextView.class);
    target.txtcCheckDateTime = Utils.findRequiredViewAsType(source, R.id.dis_info_cCheckDateTime, "field 'txtcCheckDateTime'", TextView.class);
    target.txtcReleaseUser = Utils.findRequiredViewAsType(source, R.id.dis_info_cReleaseUser, "field 'txtcReleaseUser'", TextView.class);
    target.txtcReleaseDateTime = Utils.findRequiredViewAsType(source, R.id.dis_info_cReleaseDateTime, "field 'txtcReleaseDateTime'", TextView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.dis_info_btn_cSearch, "field 'btnSearch'", Button.class);
    // The code entry is the only EditText; getDLCode, getDLCodeValue and setDLCode use it.
    target.txtcDLCode = Utils.findRequiredViewAsType(source, R.id.dis_info_cDLCode, "field 'txtcDLCode'", EditText.class);
  }

  @Override
  public void unbind() {
    Info target = this.target;
    // A second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above sees null on any later call.
    this.target = null;

    target.txtcDate = null;
    target.txtcCusName = null;
    target.txtcDefine11 = null;
    target.txtcCusPerson = null;
    target.txtcDefine3 = null;
    target.txtcDefine12 = null;
    target.txtcDispatchUser = null;
    target.txtcDispatchDateTime = null;
    target.txtcCheckUser = null;
    target.txtcCheckDateTime = null;
    target.txtcReleaseUser = null;
    target.txtcReleaseDateTime = null;
    // After this, getDLCode, getDLCodeValue and setDLCode throw, while clearForm, setInfo and
    // initViews swallow the failure.
    target.btnSearch = null;
    target.txtcDLCode = null;
  }
}
