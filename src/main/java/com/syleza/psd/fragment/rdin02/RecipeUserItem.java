/*
 * Draws each JSON row of the recipe user list: the person name, a check box set from cIsAverage, a
 * quantity button showing cQuantity with a unit suffix, and a delete button. The three interactive
 * views carry the row index as their tag, so the listeners set by RecipeUserList can find which
 * entry changed. Set the listeners before rows are bound, because each bind reads the current
 * fields.
 */
package com.syleza.psd.fragment.rdin02;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class RecipeUserItem extends SmartRecyclerAdapter<JSONObject> {
    public RecipeUserItem(){ super(R.layout.xq_rdin2_recipe_user_item);  }

    private View.OnClickListener deleteClickListener;
    public void setDeleteClickListener(View.OnClickListener click){ deleteClickListener=click; }

    private View.OnClickListener quantityClickListener;
    public void setQuantityClickListener(View.OnClickListener click){ quantityClickListener=click; }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){ checkedChangeListener=listener; }
    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int index) {
        holder.text(R.id.item_cUserName, data.getString("cPersonName"));

        CheckBox box = holder.findViewById(R.id.item_Select);
        box.setOnCheckedChangeListener(null); // a rebound row must not report its new state as a tap
        box.setChecked(data.getBoolean("cIsAverage"));
        box.setOnCheckedChangeListener(checkedChangeListener);
        box.setTag(index);

        Button button=holder.findViewById(R.id.item_cQuantity);
        // getString yields the value as text, so a quantity of 1.5 shows as 1.5 followed by the
        // suffix.
        button.setText(data.getString("cQuantity")+"(吨)");
        button.setOnClickListener(quantityClickListener);
        button.setTag(index);

        FrameLayout workLayout=(FrameLayout)holder.findViewById(R.id.flWork);
        // The flWork frame is hidden on every bind, so rows in this list do not show it.
        workLayout.setVisibility(View.GONE);

        Button deleteButton = holder.findViewById(R.id.item_Delete);
        deleteButton.setOnClickListener(deleteClickListener);
        deleteButton.setTag(index);
    }
}
