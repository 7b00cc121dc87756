/*
 * Binds each JSON row of a list to a row layout, filling a name label, a checkbox from cIsAverage,
 * a quantity label, a work-type label and a delete button. Four listeners come in through setters
 * and are attached during binding. Every interactive view is tagged with its row position, so one
 * shared listener can tell which row fired.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class RecipeUserItem extends SmartRecyclerAdapter<JSONObject> {

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int i) {
        holder.text(R.id.item_cUserName, data.getString("cPersonName"));

        CheckBox select = holder.findViewById(R.id.item_Select);
        // A missing cIsAverage gives a null Boolean, and unboxing it for setChecked throws.
        select.setChecked(data.getBoolean("cIsAverage"));
        select.setOnCheckedChangeListener(checkedChangeListener);
        // The tag is the adapter position i, so a listener reads getTag() to find the row; a tap
        // in the third row carries 2.
        select.setTag(i);

        TextView quantity = holder.findViewById(R.id.item_cQuantity);
        quantity.setText(data.getString("cQuantity"));
        quantity.setOnClickListener(quantityClickListener);
        quantity.setTag(i);

        TextView work = holder.findViewById(R.id.item_cWorkName);
        work.setText(data.getString("cWorkTypeName"));
        work.setOnClickListener(workClickListener);
        work.setTag(i);

        Button delete = holder.findViewById(R.id.item_Delete);
        delete.setOnClickListener(deleteClickListener);
        delete.setTag(i);
    }// a

    /**
     * These stay null until their setters run, and they are read only in onBindViewHolder, so rows
     * bound before a setter call keep the listener they got then.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private View.OnClickListener workClickListener;
    private View.OnClickListener quantityClickListener;
    private View.OnClickListener deleteClickListener;

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setWorkClickListener(View.OnClickListener workClickListener) {
        this.workClickListener = workClickListener;
    }

    public void setQuantityClickListener(View.OnClickListener quantityClickListener) {
        this.quantityClickListener = quantityClickListener;
    }

    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public RecipeUserItem() {
        super(R.layout.xq_dispatch_recipe_user_item);
    }// constroctor
}
