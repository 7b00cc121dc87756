/*
 * Binds the list and note field of CheckList from its layout and nulls them on unbind. Each lookup
 * throws if its view is absent or is of another type, so the layout must contain both ids.
 */
package com.syleza.psd.fragment.dispatch.check;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CheckList_ViewBinding implements Unbinder {
  private CheckList target;

  public CheckList_ViewBinding(CheckList target, View source) {
    this.target = target;

    target._list = Utils.findRequiredViewAsType(source, R.id.list, "field '_list'", SwipeRecyclerView.class);
    target.txtCheck = Utils.findRequiredViewAsType(source, R.id.txt_Check, "field 'txtCheck'", MultiLineEditText.class);
  }

  @Override
  public void unbind() {
    CheckList target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._list = null;
    target.txtCheck = null;
  }
}
