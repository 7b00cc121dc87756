/*
 * Binds PageInfo rows whose params are JSON to a list row with a name and a checkbox. The checkbox
 * shows cChecked and reports toggles to the listener given through setCheckedChangeListener, with
 * the row position as its tag.
 */
package com.syleza.psd.adapter.other;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class WorkTypeAdapter extends SmartRecyclerAdapter<PageInfo> {

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public WorkTypeAdapter() {
        super(R.layout.other_work_list_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo item, int position) {
        JSONObject workType = JSONObject.parseObject(item.getParams());
        holder.text(R.id.item_cWorkName, workType.getString("cWorkTypeName"));
        CheckBox checkBox = holder.findViewById(R.id.item_Select);
        // The listener is detached before setChecked, so restoring a recycled row's state is not
        // reported as a user toggle.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(workType.getBooleanValue("cChecked"));
        // A listener set after rows were bound reaches only rows bound later.
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
        checkBox.setTag(position);
    }
}
