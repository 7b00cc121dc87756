/*
 * Binds WorkTypeFragment's list view and releases it again. The constructor finds other_work_list
 * in the given root view and stores it in _view. unbind clears that field and the target, so a
 * second unbind throws IllegalStateException.
 */
package com.syleza.psd.fragment.other;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class WorkTypeFragment_ViewBinding implements Unbinder {
    private WorkTypeFragment target;

    public WorkTypeFragment_ViewBinding(WorkTypeFragment target, View source) {
        this.target = target;

        target._view = Utils.findRequiredViewAsType(source, R.id.other_work_list, "field '_view'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        WorkTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._view = null;
    }
}
