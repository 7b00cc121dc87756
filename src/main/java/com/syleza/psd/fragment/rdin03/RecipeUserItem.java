/*
 * Shows one person record per row: the name from cPersonName, a checkbox from cIsAverage, a button
 * showing cQuantity followed by "(吨)", and a delete button. Each of these three controls carries
 * the row position as tag and the listener held by the adapter. Rows bound before a setter call
 * keep the old listener until they are bound again.
 */
package com.syleza.psd.fragment.rdin03;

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

    private View.OnClickListener deleteClickListener;
    private View.OnClickListener quantityClickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public RecipeUserItem() {
        super(R.layout.xq_rdin3_recipe_user_item);
    }

    public void setDeleteClickListener(View.OnClickListener clickListener) {
        this.deleteClickListener = clickListener;
    }

    public void setQuantityClickListener(View.OnClickListener clickListener) {
        this.quantityClickListener = clickListener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject model, int position) {

        holder.text(R.id.item_cUserName, model.getString("cPersonName"));

        CheckBox ckSelect = holder.findViewById(R.id.item_Select);
        ckSelect.setOnCheckedChangeListener(null); // a rebound row must not report its new state as a tap
        // getBoolean returns a Boolean. A missing cIsAverage unboxes null and throws, and nothing
        // in this method catches it.
        ckSelect.setChecked(model.getBoolean("cIsAverage"));
        ckSelect.setOnCheckedChangeListener(checkedChangeListener);
        // The listener receives the CompoundButton, so it reads the row from this tag.
        ckSelect.setTag(position);

        Button btnQuantity = holder.findViewById(R.id.item_cQuantity);
        // A missing cQuantity shows as "null(吨)".
        btnQuantity.setText(model.getString("cQuantity") + "(吨)");
        btnQuantity.setOnClickListener(quantityClickListener);
        btnQuantity.setTag(position);

        FrameLayout flLayout = holder.findViewById(R.id.flWork);
        // Hidden on every bind, so the flWork frame never shows in this list.
        flLayout.setVisibility(View.GONE);

        Button btnDelete = holder.findViewById(R.id.item_Delete);
        btnDelete.setOnClickListener(deleteClickListener);
        btnDelete.setTag(position);
    }
}
