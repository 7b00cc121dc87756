/*
 * Binds RecipeDetail's single list field by id on construction and sets it to null in unbind. A
 * missing id or a view that is not a SwipeRecyclerView throws at bind time, and a second unbind
 * throws IllegalStateException.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class RecipeDetail_ViewBinding implements Unbinder {
  private RecipeDetail target;

  public RecipeDetail_ViewBinding(RecipeDetail target, View source) {
    this.target = target;

    target._disList = Utils.findRequiredViewAsType(source, R.id.detaillist, "field '_disList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    RecipeDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._disList = null;
  }
}
