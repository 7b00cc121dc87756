/*
 * Binds each PageInfo's JSON params to a shipment reference row with compose code, lot, location
 * and quantity, all read from upper-case keys.
 */
package com.syleza.psd.adapter;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class ShipmentDisRefItemAdapter extends SmartRecyclerAdapter<PageInfo> {

    public ShipmentDisRefItemAdapter() {
        super(R.layout.psd_layout_shipment_dispatch_ref_item);
    }

    /**
     * Delegates to the base addItem but returns this adapter, so calls can be chained.
     */
    @Override
    public SmartRecyclerAdapter<PageInfo> addItem(PageInfo t) {
        super.addItem(t);
        return this;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject json = JSONObject.parseObject(model.getParams());

        holder.text(R.id.psd_shipment_ref_item_cComposeCode, json.getString("CCOMPOSECODE"));
        holder.text(R.id.psd_shipment_ref_item_cLot, json.getString("CLOT"));
        // The location view takes the CLOC key, not cRdLoc as the other shipment rows do.
        holder.text(R.id.psd_shipment_ref_item_cRdLoc, json.getString("CLOC"));
        holder.text(R.id.psd_shipment_ref_item_cSTQuantity,  json.getString("CQUANTITY"));

    }
}
