/*
 * Binds Recipe's list view from the inflated layout and clears it on unbind; a second unbind
 * throws IllegalStateException.
 */
package com.syleza.psd.fragment.dispatch.check;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class Recipe_ViewBinding implements Unbinder {
  private Recipe target;

  public Recipe_ViewBinding(Recipe target, View source) {
    this.target = target;

    target._recipeList = Utils.findRequiredViewAsType(source, R.id.recipe_list, "field '_recipeList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    Recipe target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._recipeList = null;
  }
}
