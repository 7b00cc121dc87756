/*
 * Binds and releases the list view of DispatchListFragment02: the constructor finds the required
 * SwipeRecyclerView by id in the inflated view and stores it in _disInvList, and unbind nulls it.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DispatchListFragment02_ViewBinding implements Unbinder {
  private DispatchListFragment02 target;

  public DispatchListFragment02_ViewBinding(DispatchListFragment02 target, View source) {
    this.target = target;

    target._disInvList = Utils.findRequiredViewAsType(source, R.id.xq_layout_dispatch_02_list, "field '_disInvList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    DispatchListFragment02 target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._disInvList = null;
  }
}
