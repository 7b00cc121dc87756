package com.syleza.psd.fragment.rdin03;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Sets RecipeUserList's list to the detaillist id and sets it to null on unbind. A missing view,
 * or one of another type, fails the bind.
 */
public class RecipeUserList_ViewBinding implements Unbinder {
  private RecipeUserList target;

  public RecipeUserList_ViewBinding(RecipeUserList target, View source) {
    this.target = target;

    target._disList = Utils.findRequiredViewAsType(source, R.id.detaillist, "field '_disList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    RecipeUserList target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._disList = null;
  }
}
