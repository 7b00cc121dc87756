/*
 * Binds each list row to a PageInfo whose params string holds a JSON object, copying its lot,
 * invcode, quantity and memo values into the matching text views of the check-item row layout.
 */
package com.syleza.psd.adapter;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class CheckItemAdapter extends SmartRecyclerAdapter<PageInfo> {

    public CheckItemAdapter() {
        super(R.layout.psd_layout_check_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        // The params are parsed again on every bind, and a key absent from the JSON gives null
        // from getString.
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.psd_check_item_cLot, json.getString("lot"));
        holder.text(R.id.psd_check_item_cInvCode, json.getString("invcode"));
        holder.text(R.id.psd_check_item_cQuantity, json.getString("quantity"));
        holder.text(R.id.psd_check_item_cMemo, json.getString("memo"));
    }

}
