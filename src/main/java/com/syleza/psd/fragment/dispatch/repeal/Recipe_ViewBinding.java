/*
 * Connects a Recipe page to its layout by looking up the recipe list view by id and storing it in
 * Recipe's field. unbind clears the field again and throws on a second call.
 */
package com.syleza.psd.fragment.dispatch.repeal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syleza.psd.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class Recipe_ViewBinding implements Unbinder {
    private Recipe recipe;

    public Recipe_ViewBinding(Recipe target, View source) {
        this.recipe = target;
        target._recipeList = Utils.findRequiredViewAsType(source, R.id.recipe_list, "field '_recipeList'", SwipeRecyclerView.class);
    }

    @Override
    public void unbind() {
        Recipe target = this.recipe;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.recipe = null;
            target._recipeList = null;
        }
    }
}
