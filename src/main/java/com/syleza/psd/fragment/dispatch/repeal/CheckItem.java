/*
 * Binds a list of JSON objects to rows that each show a check box set from "cIsSelected" and a
 * label from "cName". The two listeners come from the caller and are shared by every row, so the
 * adapter stores view tags that let them tell rows apart.
 */
package com.syleza.psd.fragment.dispatch.repeal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class CheckItem extends SmartRecyclerAdapter<JSONObject> {

    private CompoundButton.OnCheckedChangeListener onCheckedListener;
    private View.OnClickListener clickListener;

    public CheckItem() {super(R.layout.xq_dispatch_check_item);}

    public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {this.clickListener = clickListener;}

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject model, int position) {
        // The position tag tells the shared check listener which row changed. The listener is
        // attached before setChecked, so binding a recycled row whose checked state differs also
        // reports a change to it.
        CheckBox v = holder.findViewById(R.id.item_Select);
        v.setOnCheckedChangeListener(onCheckedListener);
        v.setTag(position);
        v.setChecked(model.getBoolean("cIsSelected"));

        // 名称点击时通过 tag 取到对应的勾选框
        TextView tv = holder.findViewById(R.id.item_cName);
        tv.setText(model.getString("cName"));
        tv.setOnClickListener(clickListener);
        tv.setTag(v);
    }

}
