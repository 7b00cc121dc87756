/*
 * Binds the fragment's flow tag layout by id at construction and fails if that view is missing or
 * of another type. unbind clears the field and the target, and a second call throws.
 */
package com.syleza.psd.fragment.rdin03;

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
