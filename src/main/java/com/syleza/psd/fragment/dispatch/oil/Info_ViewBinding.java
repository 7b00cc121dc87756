/*
 * Binds each of Info's sixteen annotated view fields to the view with its id in the inflated
 * layout, and clears them in unbind. The type in each lookup must match the field: txtcDLCode is
 * an EditText, btnSearch a Button, flST a FrameLayout and the rest TextViews. Info.initViews,
 * clear and fillData all depend on these fields being set first.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;

public class Info_ViewBinding implements Unbinder {
  private Info target;

  /**
   * findRequiredViewAsType throws when an id is missing or its view has another type, so a layout
   * that does not match fails at bind time. The lookups do not depend on one another, so their
   * order does not matter.
   */
  public Info_ViewBinding(Info target, View source) {
    this.target = target;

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
    target.txtcDLCode = Utils.findRequiredViewAsType(source, R.id.dis_info_cDLCode, "field 'txtcDLCode'", EditText.class);
    target.flST = Utils.findRequiredViewAsType(source, R.id.fl_st, "field 'flST'", FrameLayout.class);
    target.txtcSTName = Utils.findRequiredViewAsType(source, R.id.dis_info_storage_code, "field 'txtcSTName'", TextView.class);
  }

  @Override
  public void unbind() {
    Info target = this.target;
    // A binder can be cleared once; calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null. clear and fillData would then throw inside
    // their try blocks and do nothing, while getDLCode or setDLCode would throw to the caller.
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
    target.btnSearch = null;
    target.txtcDLCode = null;
    target.flST = null;
    target.txtcSTName = null;
  }
}
