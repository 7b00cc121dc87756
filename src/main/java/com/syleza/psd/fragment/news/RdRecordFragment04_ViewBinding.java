/*
 * Butter Knife style binder that finds the psd_scan_documents_disinvs list in the inflated view
 * and stores it in the fragment's _disInvList. unbind drops the fragment reference and clears that
 * field; a second unbind throws IllegalStateException.
 */
package com.syleza.psd.fragment.news;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class RdRecordFragment04_ViewBinding implements Unbinder {
  private RdRecordFragment04 target;

  public RdRecordFragment04_ViewBinding(RdRecordFragment04 target, View source) {
    this.target = target;

    target._disInvList = Utils.findRequiredViewAsType(source, R.id.psd_scan_documents_disinvs, "field '_disInvList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    RdRecordFragment04 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._disInvList = null;
  }
}
