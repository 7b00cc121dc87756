/*
 * Looks up the list and description views in an inflated layout and stores them in a CheckList's
 * fields, then clears those fields on unbind.
 */
package com.syleza.psd.fragment.dispatch.repeal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CheckList_ViewBinding implements Unbinder {
    private CheckList target;

    public CheckList_ViewBinding(CheckList target, View source) {
        this.target = target;

        // Throws if no view has this id or the view is of another type; the message names the
        // field.
        target._list = Utils.findRequiredViewAsType(source, R.id.list, "field '_list'", SwipeRecyclerView.class);
        target.txtCheck = Utils.findRequiredViewAsType(source, R.id.txt_Check, "field 'txtCheck'", MultiLineEditText.class);
    }

    @Override
    public void unbind() {
        CheckList target = this.target;
        // Clearing the target first makes a second unbind fail with this exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._list = null;
        target.txtCheck = null;
    }
}
