/*
 * Binds one scanned record per PageInfo, reading eleven mixed-case fields, from cComposeCode
 * through cSourceType, out of its JSON params into the scan-item layout. The adapter holds no
 * state and attaches no listeners.
 */
package com.syleza.psd.adapter;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class RdRecordScanItemAdapter  extends SmartRecyclerAdapter<PageInfo>  {
    public RdRecordScanItemAdapter() {
        super(R.layout.psd_layout_rdrecord_out_scan_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        // The JSON is parsed once per bind and shared by all eleven lookups, and a key missing
        // from it gives null from getString.
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.psd_item_cComposeCode, json.getString("cComposeCode"));
        holder.text(R.id.psd_item_cLot, json.getString("cLot"));
        holder.text(R.id.psd_item_cInvCode, json.getString("cInvCode"));
        holder.text(R.id.psd_item_cInvName, json.getString("cInvName"));
        holder.text(R.id.psd_item_cInvStd, json.getString("cInvStd"));
        holder.text(R.id.psd_item_cInvCCode, json.getString("cInvCCode"));
        holder.text(R.id.psd_item_cInvCName, json.getString("cInvCName"));
        holder.text(R.id.psd_item_cQuantity, json.getString("cQuantity"));
        holder.text(R.id.psd_item_cCheckKey,  json.getString("cCheckKey"));
        holder.text(R.id.psd_item_cSourceKey, json.getString("cSourceKey"));
        holder.text(R.id.psd_item_cSourceType, json.getString("cSourceType"));
    }

}
