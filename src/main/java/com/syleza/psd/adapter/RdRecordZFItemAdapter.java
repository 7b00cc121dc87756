/*
 * Binds each PageInfo's JSON params to an inventory row showing code, name, quantity, lot and
 * location. The first four come from upper-case keys and the location from the mixed-case cRdLoc.
 */
package com.syleza.psd.adapter;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class RdRecordZFItemAdapter  extends SmartRecyclerAdapter<PageInfo>  {
    public RdRecordZFItemAdapter() {
        super(R.layout.psd_layout_rdrecord_zf_inv_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.psd_item_cInvCode, json.getString("CINVCODE"));
        holder.text(R.id.psd_item_cInvName, json.getString("CINVNAME"));
        holder.text(R.id.psd_item_cQuantity, json.getString("CQUANTITY"));
        holder.text(R.id.psd_item_cLot,  json.getString("CLOT"));
        // Only this key is mixed-case, so the params must spell it exactly cRdLoc for the location
        // to appear.
        holder.text(R.id.psd_item_cRdLoc,  json.getString("cRdLoc"));

    }

}
