/*
 * Sets the fragment's list field from the view with the worktypeList id when constructed, throwing
 * if that view is missing or of the wrong type, and nulls the field on unbind; unbinding twice
 * throws.
 */
package com.syleza.psd.fragment.rdin01;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class WorkType_ViewBinding implements Unbinder {
    private WorkType target;

    public WorkType_ViewBinding(WorkType target, View source) {
        this.target = target;

        target._disList = Utils.findRequiredViewAsType(source, R.id.worktypeList, "field '_disList'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        WorkType target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._disList = null;
    }
}
