/*
 * Binds and releases the tag layout of DispatchListFragment04Tag: the constructor finds the
 * required FlowTagLayout by id in the inflated view and stores it in _multiSelect, and unbind
 * nulls it.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

public class DispatchListFragment04Tag_ViewBinding implements Unbinder {
  private DispatchListFragment04Tag target;

  public DispatchListFragment04Tag_ViewBinding(DispatchListFragment04Tag target, View source) {
    this.target = target;

    target._multiSelect = Utils.findRequiredViewAsType(source, R.id.flowlayout_multi_select, "field '_multiSelect'", FlowTagLayout.class);
  }

  @Override
  public void unbind() {
    DispatchListFragment04Tag target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._multiSelect = null;
  }
}
