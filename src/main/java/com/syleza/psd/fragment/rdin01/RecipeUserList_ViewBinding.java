/*
 * Wires the fragment's list field to the view with the detaillist id when constructed, failing at
 * once if that view is missing or of another type, and clears the field again on unbind.
 */
package com.syleza.psd.fragment.rdin01;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class RecipeUserList_ViewBinding implements Unbinder {
    private RecipeUserList target;

    public RecipeUserList_ViewBinding(RecipeUserList target, View source) {
        this.target = target;

        target._disList = Utils.findRequiredViewAsType(source, R.id.detaillist, "field '_disList'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        RecipeUserList target = this.target;
        // Unbinding twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._disList = null;
    }
}
