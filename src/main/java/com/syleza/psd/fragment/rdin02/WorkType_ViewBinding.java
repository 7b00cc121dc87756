package com.syleza.psd.fragment.rdin02;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Sets the list view of a WorkType from the inflated layout by id and type, and clears it on
 * unbind. A missing view, or one of another type, makes the bind fail.
 */
public class WorkType_ViewBinding implements Unbinder {
  private WorkType target;

  public WorkType_ViewBinding(WorkType target, View source) {
    this.target = target;

    target._disList = Utils.findRequiredViewAsType(source, R.id.worktypeList, "field '_disList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    WorkType target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._disList = null;
  }
}
