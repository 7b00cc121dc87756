/*
 * Adapter for the recipe list: each JSON row shows its cTitle in one label. That label carries the
 * row position as its tag and the shared click listener, so a handler can tell which row was
 * tapped.
 */
package com.syleza.psd.fragment.dispatch.car;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

/**
 * 配方
 */
public class RecipeItem extends SmartRecyclerAdapter<JSONObject> {
    public RecipeItem() { super(R.layout.xq_dispatch_recipe_item);; }

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject model, int position) {
        TextView labText = holder.findViewById(R.id.txt_LeftTitle);
        labText.setText(model.getString("cTitle"));
        // Rows keep the listener they had when they were bound, so it should be set before the
        // list is filled.
        labText.setOnClickListener(clickListener); labText.setTag(position);
    }
}
