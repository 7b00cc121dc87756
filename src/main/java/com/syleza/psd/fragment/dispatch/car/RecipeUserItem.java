/*
 * Adapter for a recipe-person row: it shows the name, an average checkbox, the quantity and the
 * work type, plus a delete button. Each control gets the row position as its tag and one listener
 * for its kind of control. Outside handlers find the row by reading the tag of the tapped view.
 * The listeners are plain fields, so they should be set before rows are bound.
 */
package com.syleza.psd.fragment.dispatch.car;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

/**
 * 配方人员
 */
public class RecipeUserItem extends SmartRecyclerAdapter<JSONObject> {
    public RecipeUserItem() { super(R.layout.xq_dispatch_recipe_user_item); }

    private CompoundButton.OnCheckedChangeListener checkListener;
    private View.OnClickListener quantityListener;
    private View.OnClickListener workNameListener;
    private View.OnClickListener deleteListener;

    public void setCheckListener(CompoundButton.OnCheckedChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setQuantityListener(View.OnClickListener quantityListener) {
        this.quantityListener = quantityListener;
    }

    public void setWorkNameListener(View.OnClickListener workNameListener) {
        this.workNameListener = workNameListener;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject model, int position) {
        /*  用户名称 */
        holder.text(R.id.item_cUserName, model.getString("cPersonName"));

        /*  选择 */
        CheckBox chkBox = holder.findViewById(R.id.item_Select);
        // The box shows cIsAverage, not a selection flag. An entry without that key makes
        // getBoolean return null, and unboxing it throws.
        chkBox.setChecked(model.getBoolean("cIsAverage"));
        // The listener is attached after setChecked, and the tag holds the adapter position, so
        // for example position 0 is the first person.
        chkBox.setOnCheckedChangeListener(checkListener); chkBox.setTag(position);

        /*  数量 */
        TextView quantityText = holder.findViewById(R.id.item_cQuantity);
        // Quantity is shown as text, and taps on it go to the quantity listener, which reads the
        // row from the tag.
        quantityText.setText(model.getString("cQuantity"));
        quantityText.setOnClickListener(quantityListener); quantityText.setTag(position);

        /*  工种名称 */
        TextView workNameText = holder.findViewById(R.id.item_cWorkName);
        workNameText.setText(model.getString("cWorkTypeName"));
        workNameText.setOnClickListener(workNameListener); workNameText.setTag(position);

        /*  删除按钮 */
        Button deleteButton = holder.findViewById(R.id.item_Delete);
        // The delete handler gets only the position tag, so removing the row is left to the code
        // that supplied the listener.
        deleteButton.setOnClickListener(deleteListener); deleteButton.setTag(position);
    }
}
