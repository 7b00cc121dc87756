package com.syleza.psd.fragment.rdin03;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Sets HistoryList's list to the worktypeList id in its layout and sets it to null on unbind. A
 * missing view with that id makes the bind fail.
 */
public class HistoryList_ViewBinding implements Unbinder {
  private HistoryList target;

  public HistoryList_ViewBinding(HistoryList target, View source) {
    this.target = target;

    target._disList = Utils.findRequiredViewAsType(source, R.id.worktypeList, "field '_disList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryList target = this.target;
    // unbind works only once. A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._disList = null;
  }
}
