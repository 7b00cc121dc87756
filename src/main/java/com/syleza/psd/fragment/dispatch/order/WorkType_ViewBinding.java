/*
 * Looks up the SwipeRecyclerView with id worktypeList under the source view and stores it in
 * WorkType's _disList; findRequiredViewAsType throws if the view is missing or of another type,
 * and a second unbind throws IllegalStateException.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class WorkType_ViewBinding implements Unbinder {
  private WorkType workType;

  public WorkType_ViewBinding(WorkType workType, View source) {
    this.workType = workType;

    workType._disList = Utils.findRequiredViewAsType(source, R.id.worktypeList, "field '_disList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    WorkType workType = this.workType;
    if (workType == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.workType = null;

    workType._disList = null;
  }
}
