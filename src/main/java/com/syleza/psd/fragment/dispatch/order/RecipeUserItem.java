/*
 * Binds one worker row: the person name, a checkbox for cIsAverage, a button showing cQuantity and
 * a delete button. Each has its listener and the row position as tag, and the flWork frame is
 * hidden on every bind.
 */
package com.syleza.psd.fragment.dispatch.order;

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

    private View.OnClickListener deleteListener;
    private View.OnClickListener quantityListener;
    private View.OnClickListener itemListener;
    private CompoundButton.OnCheckedChangeListener checkListener;

    public RecipeUserItem() {
        super(R.layout.xq_dispatch_recipe_user_item);
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setQuantityListener(View.OnClickListener quantityListener) {
        this.quantityListener = quantityListener;
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener checkListener) { this.checkListener = checkListener; }

    public void setItemListener(View.OnClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int position) {
        holder.text(R.id.item_cUserName,data.getString("cPersonName"));

        CheckBox chkSelect = holder.findViewById(R.id.item_Select);
        // Detaching the listener before setChecked keeps the state copied from data on a recycled
        // row from firing checkListener as if the user had toggled it.
        chkSelect.setOnCheckedChangeListener(null);
        // fastjson's getBoolean returns null for a missing cIsAverage, and unboxing that for
        // setChecked throws; there is no catch here.
        chkSelect.setChecked(data.getBoolean("cIsAverage"));
        chkSelect.setOnCheckedChangeListener(checkListener);
        // checkListener receives the CompoundButton, so it can read this tag to find the row.
        chkSelect.setTag(position);

        Button btnQuantity = holder.findViewById(R.id.item_cQuantity);
        btnQuantity.setText(data.getString("cQuantity"));
        btnQuantity.setOnClickListener(quantityListener);
        btnQuantity.setTag(position);

        FrameLayout fl = holder.findViewById(R.id.flWork);
        fl.setVisibility(View.GONE);

        Button btnDelete = holder.findViewById(R.id.item_Delete);
        btnDelete.setOnClickListener(deleteListener);
        btnDelete.setTag(position);
    }
}
