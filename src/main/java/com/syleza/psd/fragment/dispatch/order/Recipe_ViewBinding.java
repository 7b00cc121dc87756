/*
 * Looks up the SwipeRecyclerView with id recipe_list under the source view and stores it in
 * Recipe's _recipeList; unbind clears the field and its own reference, so a second unbind throws
 * IllegalStateException.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class Recipe_ViewBinding implements Unbinder {
  private Recipe recipe;

  public Recipe_ViewBinding(Recipe recipe, View source) {
    this.recipe = recipe;

    recipe._recipeList = Utils.findRequiredViewAsType(source, R.id.recipe_list, "field '_recipeList'", SwipeRecyclerView.class);
  }

  @Override
  public void unbind() {
    Recipe recipe = this.recipe;
    if (recipe == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.recipe = null;

    recipe._recipeList = null;
  }
}
