/*
 * Connects HistoryList's list field to the view with id worktypeList in the inflated layout and
 * clears it on unbind. A second unbind throws IllegalStateException because the target is already
 * null.
 */
package com.syleza.psd.fragment.rdin02;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class HistoryList_ViewBinding implements Unbinder {
  private HistoryList target;

  public HistoryList_ViewBinding(HistoryList target, View source) {
    this.target = target;

    target._disList = Utils.findRequiredViewAsType(source, R.id.worktypeList, "field '_disList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._disList = null;
  }
}
