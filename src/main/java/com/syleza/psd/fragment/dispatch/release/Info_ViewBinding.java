/*
 * Connects each of Info's fourteen view fields to the view with the matching id under the source
 * root, assigning the fields directly. Info's fields are non-private, which this direct assignment
 * needs. findRequiredViewAsType throws if an id is missing or its view is not of the named class,
 * so the layout must contain all fourteen. unbind nulls the same fourteen fields and its own
 * reference. After that, a second unbind throws IllegalStateException, and Info's clearFields and
 * fillFields meet null views that their catches swallow.
 */
package com.syleza.psd.fragment.dispatch.release;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;

public class Info_ViewBinding implements Unbinder {
  private Info info;

  public Info_ViewBinding(Info info, View source) {
    this.info = info;

    // The quoted field name in each call is only used to label the exception message when that
    // lookup fails.
    info.txtcDate = Utils.findRequiredViewAsType(source, R.id.dis_info_cDate, "field 'txtcDate'", TextView.class);
    info.txtcCusName = Utils.findRequiredViewAsType(source, R.id.dis_info_cCusName, "field 'txtcCusName'", TextView.class);
    info.txtcDefine11 = Utils.findRequiredViewAsType(source, R.id.dis_info_cDefine11, "field 'txtcDefine11'", TextView.class);
    info.txtcCusPerson = Utils.findRequiredViewAsType(source, R.id.dis_info_cCusPerson, "field 'txtcCusPerson'", TextView.class);
    info.txtcDefine3 = Utils.findRequiredViewAsType(source, R.id.dis_info_cDefine3, "field 'txtcDefine3'", TextView.class);
    info.txtcDefine12 = Utils.findRequiredViewAsType(source, R.id.dis_info_cDefine12, "field 'txtcDefine12'", TextView.class);
    info.txtcDispatchUser = Utils.findRequiredViewAsType(source, R.id.dis_info_cDispatchUser, "field 'txtcDispatchUser'", TextView.class);
    info.txtcDispatchDateTime = Utils.findRequiredViewAsType(source, R.id.dis_info_cDispatchDateTime, "field 'txtcDispatchDateTime'", TextView.class);
    info.txtcCheckUser = Utils.findRequiredViewAsType(source, R.id.dis_info_cCheckUser, "field 'txtcCheckUser'", TextView.class);
    info.txtcCheckDateTime = Utils.findRequiredViewAsType(source, R.id.dis_info_cCheckDateTime, "field 'txtcCheckDateTime'", TextView.class);
    info.txtcReleaseUser = Utils.findRequiredViewAsType(source, R.id.dis_info_cReleaseUser, "field 'txtcReleaseUser'", TextView.class);
    info.txtcReleaseDateTime = Utils.findRequiredViewAsType(source, R.id.dis_info_cReleaseDateTime, "field 'txtcReleaseDateTime'", TextView.class);
    info.btnSearch = Utils.findRequiredViewAsType(source, R.id.dis_info_btn_cSearch, "field 'btnSearch'", Button.class);
    // The search box is bound as EditText, so a layout view with this id that is not an EditText
    // fails the type check.
    info.txtcDLCode = Utils.findRequiredViewAsType(source, R.id.dis_info_cDLCode, "field 'txtcDLCode'", EditText.class);
  }

  @Override
  public void unbind() {
    Info info = this.info;
    if (info == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields makes the null check above fail on any repeated
    // call.
    this.info = null;

    info.txtcDate = null;
    info.txtcCusName = null;
    info.txtcDefine11 = null;
    info.txtcCusPerson = null;
    info.txtcDefine3 = null;
    info.txtcDefine12 = null;
    info.txtcDispatchUser = null;
    info.txtcDispatchDateTime = null;
    info.txtcCheckUser = null;
    info.txtcCheckDateTime = null;
    info.txtcReleaseUser = null;
    info.txtcReleaseDateTime = null;
    info.btnSearch = null;
    info.txtcDLCode = null;
  }
}
