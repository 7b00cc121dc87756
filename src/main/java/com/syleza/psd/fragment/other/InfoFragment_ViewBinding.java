/*
 * Connects InfoFragment's four view fields to their views in an inflated layout, and sets them
 * back to null on unbind.
 */
package com.syleza.psd.fragment.other;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

public class InfoFragment_ViewBinding implements Unbinder {
  private InfoFragment target;

  public InfoFragment_ViewBinding(InfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not of the named class, so
    // the layout must contain all four views with these types; the string names the field in that
    // message.
    target.txtDay = Utils.findRequiredViewAsType(source, R.id.txt_cDay, "field 'txtDay'", TextView.class);
    target.txtStartDateTime = Utils.findRequiredViewAsType(source, R.id.txt_cStartDateTime, "field 'txtStartDateTime'", TextView.class);
    target.txtEndDateTime = Utils.findRequiredViewAsType(source, R.id.txt_cEndDateTime, "field 'txtEndDateTime'", TextView.class);
    target.txtMemo = Utils.findRequiredViewAsType(source, R.id.txt_cMemo, "field 'txtMemo'", MultiLineEditText.class);
  }

  @Override
  public void unbind() {
    InfoFragment target = this.target;
    // A second unbind throws instead of doing nothing, because target was set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDay = null;
    target.txtStartDateTime = null;
    target.txtEndDateTime = null;
    target.txtMemo = null;
  }
}
