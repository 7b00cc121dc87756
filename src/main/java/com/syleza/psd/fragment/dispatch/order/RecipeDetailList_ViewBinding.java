/*
 * Assigns the SwipeRecyclerView with id detaillist to the _disList field of a RecipeDetailList,
 * and sets it back to null on unbind.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class RecipeDetailList_ViewBinding implements Unbinder {
  private RecipeDetailList target;

  public RecipeDetailList_ViewBinding(RecipeDetailList target, View source) {
    this.target = target;

    target._disList = Utils.findRequiredViewAsType(source, R.id.detaillist, "field '_disList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    RecipeDetailList target = this.target;
    // A second unbind throws here, so each binding can be released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._disList = null;
  }
}
