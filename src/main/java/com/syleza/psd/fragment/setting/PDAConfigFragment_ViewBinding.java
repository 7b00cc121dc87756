/*
 * Binds the shipment checkbox field by id at construction and fails at once if that view is
 * missing or is not an AppCompatCheckBox. unbind nulls the field and the target, and a second call
 * throws.
 */
package com.syleza.psd.fragment.setting;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;

public class PDAConfigFragment_ViewBinding implements Unbinder {
  private PDAConfigFragment target;

  public PDAConfigFragment_ViewBinding(PDAConfigFragment target, View source) {
    this.target = target;

    target._ShipmentConfig1 = Utils.findRequiredViewAsType(source, R.id.pda_config_ShipmentConfig1, "field '_ShipmentConfig1'", AppCompatCheckBox.class);
  }

  @Override
  public void unbind() {
    PDAConfigFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._ShipmentConfig1 = null;
  }
}
