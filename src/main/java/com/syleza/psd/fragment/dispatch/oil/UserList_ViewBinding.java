/*
 * Binds UserList's _multiSelect to the select_user view as a FlowTagLayout; unbind nulls it and
 * throws if called a second time.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public class UserList_ViewBinding implements Unbinder {
  private UserList target;

  public UserList_ViewBinding(UserList target, View source) {
    this.target = target;

    target._multiSelect = Utils.findRequiredViewAsType(source, R.id.select_user, "field '_multiSelect'", FlowTagLayout.class);
  }

  @Override
  public void unbind() {
    UserList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field so a repeated unbind fails fast.
    this.target = null;

    target._multiSelect = null;
  }
}
