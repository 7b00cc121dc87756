/*
 * Adapter for the recipe list: each row shows an entry's cTitle, with a yellow background when
 * cIsComplete is true and a white one otherwise.
 */
package com.syleza.psd.fragment.dispatch.check;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class RecipeItem extends SmartRecyclerAdapter<JSONObject> {
    private View.OnClickListener itemClickListener;

    public RecipeItem() {
        super(R.layout.xq_dispatch_recipe_item);
    }

    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int position) {
        TextView text = holder.findViewById(R.id.txt_LeftTitle);
        text.setText(data.getString("cTitle"));
        text.setOnClickListener(itemClickListener);
        // The row position is stored as the tag so Main's click listener can find the matching
        // Recipe entry, and one shared listener serves every row.
        text.setTag(position);
        if (data.getBoolean("cIsComplete")) {
            text.setBackgroundColor(Color.rgb(255, 255, 0));
        } else
            text.setBackgroundColor(Color.rgb(255, 255, 255));
    }
}
