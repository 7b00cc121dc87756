/*
 * Binds Recipe's list view by id and clears it on unbind. A second unbind throws.
 */
package com.syleza.psd.fragment.dispatch.car;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class Recipe_ViewBinding implements Unbinder {
  private Recipe target;

  public Recipe_ViewBinding(Recipe target, View source) {
    this.target = target;

    // Throws if recipe_list is missing or is not a SwipeRecyclerView.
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
