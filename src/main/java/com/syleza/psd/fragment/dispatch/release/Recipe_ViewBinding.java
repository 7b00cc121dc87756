/*
 * Binds Recipe's list field to the recipe_list view in source, and throws if that view is missing
 * or is not a SwipeRecyclerView. unbind nulls the field and throws IllegalStateException on a
 * second call.
 */
package com.syleza.psd.fragment.dispatch.release;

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
