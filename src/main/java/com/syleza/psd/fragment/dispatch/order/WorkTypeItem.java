/*
 * Recycler adapter for JSON work-type rows, each shown as a checkbox and a name label. The host
 * sets the checked and click listeners before rows are bound. onBindViewHolder attaches them only
 * to rows whose cIsEnabled is true, and tags each checkbox with its row position so handlers can
 * tell rows apart. An error while binding one row is printed, and that row stays partly bound.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class WorkTypeItem extends SmartRecyclerAdapter<JSONObject> {
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        checkedChangeListener = listener;
    }

    private View.OnClickListener clickListener;
    public void setOnClickListener(View.OnClickListener listener){
        clickListener = listener;
    }


    public WorkTypeItem(){
        super(R.layout.xq_dispatch_worktype_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final JSONObject model, int position) {
        try {
            // fastjson returns null for a missing cIsEnabled, and unboxing that null throws, so
            // the catch prints it and the row is left unbound.
            boolean cIsEnabled = model.getBoolean("cIsEnabled");
            CheckBox checkBox = holder.findViewById(R.id.item_Check);
            if(cIsEnabled)
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
            // The tag and listener are set before setChecked, so if a recycled box's state differs
            // from cIsSelected, the listener fires during binding and already reads this row's
            // position.
            checkBox.setTag(position);
            checkBox.setChecked(model.getBoolean("cIsSelected"));
            checkBox.setEnabled(cIsEnabled);

            TextView workNameView = holder.findViewById(R.id.item_WorkName);
            workNameView.setText(model.getString("cName"));
            // A recycled view may come from an enabled row, so a disabled row's name clears it.
            workNameView.setOnClickListener(cIsEnabled ? clickListener : null);

            workNameView.setTag(checkBox);              //为可点击项存放关联项
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
