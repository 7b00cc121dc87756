/*
 * Finds the SwipeRecyclerView by id in the source view and assigns it to the fragment's UserView,
 * then nulls it on unbind; a second unbind throws because target is cleared first.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class XHFragment01_User_ViewBinding implements Unbinder {
    private XHFragment01_User target;

    public XHFragment01_User_ViewBinding(XHFragment01_User target, View source) {
        this.target = target;
        target.UserView = Utils.findRequiredViewAsType(source, R.id.xq_xh_detail_user_list, "field 'UserView'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        XHFragment01_User target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.UserView = null;
    }
}
