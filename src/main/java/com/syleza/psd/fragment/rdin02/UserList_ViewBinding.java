/*
 * Connects UserList's tag layout field to the view with id select_user and clears it on unbind,
 * which throws IllegalStateException if it was already called.
 */
package com.syleza.psd.fragment.rdin02;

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
    this.target = null;

    target._multiSelect = null;
  }
}
