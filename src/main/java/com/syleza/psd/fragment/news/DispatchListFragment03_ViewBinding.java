/*
 * Binds and releases the list view of DispatchListFragment03: the constructor finds the required
 * SwipeRecyclerView by id in the inflated view and stores it in _disInvList, and unbind nulls it.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DispatchListFragment03_ViewBinding implements Unbinder {
  private DispatchListFragment03 target;

  public DispatchListFragment03_ViewBinding(DispatchListFragment03 target, View source) {
    this.target = target;

    target._disInvList = Utils.findRequiredViewAsType(source, R.id.xq_layout_dispatch_03_list, "field '_disInvList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    DispatchListFragment03 target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._disInvList = null;
  }
}
