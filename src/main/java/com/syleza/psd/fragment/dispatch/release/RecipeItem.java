/*
 * Recycler adapter for recipe rows: each JSONObject item puts its cTitle value into the row's left
 * title text.
 */
package com.syleza.psd.fragment.dispatch.release;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class RecipeItem extends SmartRecyclerAdapter<JSONObject> {

    private View.OnClickListener clickListener;

    public RecipeItem() {
        super(R.layout.xq_dispatch_recipe_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int i) {
        TextView txtLeftTitle = holder.findViewById(R.id.txt_LeftTitle);
        txtLeftTitle.setText(data.getString("cTitle"));

        txtLeftTitle.setOnClickListener(clickListener);
        // The row's position is stored as the view's tag, so clickListener can tell which row was
        // tapped.
        txtLeftTitle.setTag(i);
    }
}
