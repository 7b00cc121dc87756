/*
 * Renders each recipe as one text row: its cTitle, plus an oil total line when the cOtherQuantity
 * values in its Detail entries sum to a positive number. Taps go to one shared listener, with the
 * row position stored in the view's tag.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class RecipeItem extends SmartRecyclerAdapter<JSONObject> {
    private View.OnClickListener clickListener;

    public RecipeItem() {
        super(R.layout.xq_dispatch_recipe_item);
    }

    public void setClickListener(View.OnClickListener val) {
        this.clickListener = val;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject model, int index) {
        // Every model must contain a Detail array. Otherwise getJSONArray returns null and the
        // loop throws, because this method has no catch.
        JSONArray arr = model.getJSONArray("Detail");
        //放油(KG)：
        double otherQuantity = 0;
        for(int i = 0; i < arr.size(); i++) {
            JSONObject obj = arr.getJSONObject(i);
            // getDoubleValue gives 0 for a missing key. Example: quantities 1.5 and 2 sum to 3.5,
            // so the title becomes cTitle, a line break, and 放油(KG)：3.5; a sum of 0 shows only
            // cTitle.
            otherQuantity += obj.getDoubleValue("cOtherQuantity");
        }

        TextView text = holder.findViewById(R.id.txt_LeftTitle);
        String title = model.getString("cTitle") + (otherQuantity > 0 ? "\r\n放油(KG)：" + otherQuantity : "");
        text.setText(title);
        text.setOnClickListener(clickListener);
        // Stores the row position for the shared click listener to read back from the tapped view.
        text.setTag(index);
    }
}
