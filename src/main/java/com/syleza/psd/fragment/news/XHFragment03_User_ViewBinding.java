/*
 * Binds XHFragment03_User's single SwipeRecyclerView by id, throwing if it is missing or of
 * another type. unbind nulls the field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class XHFragment03_User_ViewBinding implements Unbinder {
  private XHFragment03_User target;

  public XHFragment03_User_ViewBinding(XHFragment03_User target, View source) {
    this.target = target;

    target.UserView = Utils.findRequiredViewAsType(source, R.id.xq_xh_detail_user_list, "field 'UserView'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    XHFragment03_User target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.UserView = null;
  }
}
