/*
 * Butter Knife style binder that finds the psd_scan_documents_disinv list in the inflated view and
 * stores it in the fragment's _disInvList. unbind drops the fragment reference and clears that
 * field; a second unbind throws IllegalStateException.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class RdRecordFragment03_ViewBinding implements Unbinder {
  private RdRecordFragment03 target;

  public RdRecordFragment03_ViewBinding(RdRecordFragment03 target, View source) {
    this.target = target;

    target._disInvList = Utils.findRequiredViewAsType(source, R.id.psd_scan_documents_disinv, "field '_disInvList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    RdRecordFragment03 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._disInvList = null;
  }
}
