/*
 * Looks up the FlowTagLayout with id select_user under the source view and stores it in UserList's
 * _multiSelect; findRequiredViewAsType throws if the view is missing or of another type, and a
 * second unbind throws IllegalStateException.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public class UserList_ViewBinding implements Unbinder {
  private UserList userList;

  public UserList_ViewBinding(UserList userList, View source) {
    this.userList = userList;

    userList._multiSelect = Utils.findRequiredViewAsType(source, R.id.select_user, "field '_multiSelect'", FlowTagLayout.class);
  }

  @Override
  public void unbind() {
    UserList userList = this.userList;
    if (userList == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.userList = null;

    userList._multiSelect = null;
  }
}
