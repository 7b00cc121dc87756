/*
 * Binds UserFragment's tag layout field to its view and sets it back to null on unbind; unbinding
 * twice throws, because target is cleared on the first call.
 */
package com.syleza.psd.fragment.other;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public class UserFragment_ViewBinding implements Unbinder {
  private UserFragment target;

  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks user_multi_select or if that view is not a FlowTagLayout.
    target._userMultiSelect = Utils.findRequiredViewAsType(source, R.id.user_multi_select, "field '_userMultiSelect'", FlowTagLayout.class);
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._userMultiSelect = null;
  }
}
