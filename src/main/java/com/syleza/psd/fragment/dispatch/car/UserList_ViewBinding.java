/*
 * Binds the layout's select_user view to the fragment's tag-layout field and nulls it on unbind.
 * findRequiredViewAsType fails if that view is missing or is of another type.
 */
package com.syleza.psd.fragment.dispatch.car;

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
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._multiSelect = null;
  }
}
