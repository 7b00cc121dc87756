/*
 * Binds each PageInfo row of a transfer list into the transfer item layout, showing lot, inventory
 * code and quantity from camel-case keys in the item's JSON params. The update listener is a
 * public field that callers assign directly instead of through a setter. It is read at bind time,
 * so it must be set before rows are bound.
 */
package com.syleza.psd.adapter;

import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

//调拨单适配器
public class TransferItemAdapter extends SmartRecyclerAdapter<PageInfo> {

    public TransferItemAdapter() {
        super(R.layout.psd_layout_transfer_item);
    }

    /**
     * Shared by every row's update button; rows bound before this is assigned keep a null listener
     * until they are rebound.
     */
    public View.OnClickListener updateClickListener;


    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo pageInfo, int position) {
        JSONObject params = JSONObject.parseObject(pageInfo.getParams());
        holder.text(R.id.psd_transfer_item_cLot, params.getString("cLot"));
        holder.text(R.id.psd_transfer_item_cInvCode,params.getString("cInvCode"));
        holder.text(R.id.psd_transfer_item_cQuantity,params.getString("cQuantity"));

        Button btn_Update = holder.findViewById(R.id.psd_transfer_item_btn_Update);
        btn_Update.setOnClickListener(updateClickListener);
        // The position tag lets the shared listener identify which row was clicked.
        btn_Update.setTag(position);
    }
}
