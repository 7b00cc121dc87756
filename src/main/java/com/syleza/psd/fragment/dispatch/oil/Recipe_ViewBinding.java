/*
 * Binds Recipe's _recipeList to the recipe_list view as a SwipeRecyclerView, and unbind clears
 * that field again.
 */
package com.syleza.psd.fragment.dispatch.oil;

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
    // Clearing target first makes any second unbind throw instead of running twice.
    this.target = null;

    target._recipeList = null;
  }
}
