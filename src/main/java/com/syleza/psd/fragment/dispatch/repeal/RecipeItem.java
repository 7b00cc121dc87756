/*
 * Adapter for recipe rows: each row shows the cTitle of its JSONObject and passes taps to one
 * listener shared by all rows.
 */
package com.syleza.psd.fragment.dispatch.repeal;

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

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject model, int position) {
        TextView txtLeftTitle = holder.findViewById(R.id.txt_LeftTitle);
        txtLeftTitle.setText(model.getString("cTitle"));
        txtLeftTitle.setOnClickListener(this.clickListener);
        // Main parses the position stored as tag back as the index of the tapped recipe.
        txtLeftTitle.setTag(position);
    }
}
