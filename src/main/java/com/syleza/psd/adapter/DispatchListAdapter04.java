/*
 * Shows each PageInfo's cPersonName from its JSON params next to an add button. All add buttons
 * share the listener set through setAddListener and carry their row position as tag, so the
 * listener can look up the chosen person.
 */
package com.syleza.psd.adapter;

import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class DispatchListAdapter04 extends SmartRecyclerAdapter<PageInfo>  {
    private View.OnClickListener addListener;
    private int mode = 0;

    public DispatchListAdapter04() {
        super(R.layout.xq_layout_dispatch_04_item);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setAddListener(View.OnClickListener addListener) {
        this.addListener = addListener;
    }



    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.dispatch_item_cUserName, json.getString("cPersonName"));

        Button adds = holder.findViewById(R.id.dispatch_item_Add);
        adds.setOnClickListener(addListener);
        // Setting the tag on every bind keeps it current after the view is recycled for another
        // position.
        adds.setTag(position);

    }


}
