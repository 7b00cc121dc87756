/*
 * Fills one shipment dispatch row per PageInfo from its JSON params. Inventory code, name and
 * quantity come from upper-case keys, and lot, location and scanned quantity come from cDisLot,
 * cRdLoc and cDisScanQuantity. No listeners or state are held.
 */
package com.syleza.psd.adapter;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class ShipmentDisInvItemAdapter  extends SmartRecyclerAdapter<PageInfo>  {

    public ShipmentDisInvItemAdapter() {
        super(R.layout.psd_layout_shipment_dispatch_inv_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.psd_shipment_item_cDisInvCode, json.getString("CINVCODE"));
        holder.text(R.id.psd_shipment_item_cDisInvName, json.getString("CINVNAME"));
        holder.text(R.id.psd_shipment_item_cDisQuantity, json.getString("CQUANTITY"));
        // Lookups are case-sensitive, so these three keys must match this mixed-case spelling in
        // the params.
        holder.text(R.id.psd_shipment_item_cDisLot,  json.getString("cDisLot"));
        holder.text(R.id.psd_shipment_item_cRdLoc,  json.getString("cRdLoc"));
        holder.text(R.id.psd_shipment_item_cDisScanQuantity,  json.getString("cDisScanQuantity"));

    }

}
