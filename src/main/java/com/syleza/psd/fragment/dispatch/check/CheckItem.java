/*
 * Recycler adapter that draws one check item per JSON object, with a checkbox from cIsSelected and
 * a name from cName, and routes both widgets to shared listeners.
 */
package com.syleza.psd.fragment.dispatch.check;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

/**
 * 检验项数据展示
 */
public class CheckItem extends SmartRecyclerAdapter<JSONObject> {
    public CheckItem() { super (R.layout.xq_dispatch_check_item); }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    private View.OnClickListener clickListener;
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject item, int pos) {
        CheckBox box = holder.findViewById(R.id.item_Select);
        // The listener is attached before setChecked, so a bind that changes the box's state also
        // fires it.
        box.setOnCheckedChangeListener(checkedChangeListener);
        // The row position in the tag lets the shared listener tell which item changed. A missing
        // cIsSelected gives null, which fails when it is unboxed.
        box.setTag(pos);
        box.setChecked(item.getBoolean("cIsSelected"));

        TextView tvName = holder.findViewById(R.id.item_cName);
        tvName.setText(item.getString("cName"));
        tvName.setOnClickListener(clickListener);
        // The name keeps its checkbox as its tag, so a click handler can reach the box of the same
        // row.
        tvName.setTag(box);
    }
}
