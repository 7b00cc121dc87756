/*
 * Binds the user fragment's UserView swipe list to its layout id and nulls it on unbind. A second
 * unbind on the same instance throws, and the target reference is dropped first.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class XHFragment02_User_ViewBinding implements Unbinder {
  private XHFragment02_User target;

  public XHFragment02_User_ViewBinding(XHFragment02_User target, View source) {
    this.target = target;

    target.UserView = Utils.findRequiredViewAsType(source, R.id.xq_xh_detail_user_list, "field 'UserView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    XHFragment02_User target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.UserView = null;
  }
}
