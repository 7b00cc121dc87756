/*
 * Finds the worktypeList view in the given root and assigns it to HistoryList._disList; unbind
 * clears that field and the target. Binding must happen before initViews uses the list, and a
 * second unbind throws IllegalStateException.
 */
package com.syleza.psd.fragment.rdin01;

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
