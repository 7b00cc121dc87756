/*
 * Binds each JSON object to one recipe user row: the person's name, a checkbox for the average
 * flag, a quantity button and a delete button. The three listeners set from outside are shared by
 * all rows, and each clickable view is tagged with its row position so a shared listener can tell
 * which item fired. A setter only stores the listener, so rows already bound keep the previous one
 * until they are rebound.
 */
package com.syleza.psd.fragment.rdin01;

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
    private View.OnClickListener deleteListener = null;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
    private View.OnClickListener quantityListener = null;

    public RecipeUserItem() {
        super(R.layout.xq_rdin1_recipe_user_item);
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setQuantityListener(View.OnClickListener quantityListener) {
        this.quantityListener = quantityListener;
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }


    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int position) {
        holder.text(R.id.item_cUserName, data.getString("cPersonName"));
        CheckBox selectbox = holder.findViewById(R.id.item_Select);
        selectbox.setOnCheckedChangeListener(null); // a rebound row must not report its new state as a tap
        selectbox.setChecked(data.getBoolean("cIsAverage"));
        selectbox.setOnCheckedChangeListener(checkedChangeListener);
        selectbox.setTag(position);

        Button btnQuantity = holder.findViewById(R.id.item_cQuantity);
        // Shows the quantity followed by the tonne unit, e.g. 12.5 becomes 12.5(吨); a missing key
        // prints as null(吨) because string concatenation turns a null into the text null.
        btnQuantity.setText(data.getString("cQuantity") + "(吨)");
        btnQuantity.setOnClickListener(quantityListener);
        btnQuantity.setTag(position);

        FrameLayout flWork = holder.findViewById(R.id.flWork);
        flWork.setVisibility(View.GONE);

        Button btnDelete = holder.findViewById(R.id.item_Delete);
        btnDelete.setOnClickListener(deleteListener);
        btnDelete.setTag(position);
    }
}
