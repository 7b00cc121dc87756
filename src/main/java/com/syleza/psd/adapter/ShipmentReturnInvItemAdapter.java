/*
 * Binds each PageInfo row of a return list into the return inventory item layout. It shows
 * inventory code, name and quantity, parsed from the upper-case keys CINVCODE, CINVNAME and
 * CQUANTITY in the item's JSON params. Rows are display-only.
 */
package com.syleza.psd.adapter;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

/***
 * 【出货管理-调拨处理】退货单列表适配器
 */
 public class ShipmentReturnInvItemAdapter extends SmartRecyclerAdapter<PageInfo> {

    public ShipmentReturnInvItemAdapter() {
        super(R.layout.psd_layout_shipment_return_inv_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        // The params string is parsed on each bind rather than cached, so a field absent from it
        // simply shows null.
        JSONObject params = JSONObject.parseObject(model.getParams());

        holder.text(R.id.psd_shipment_item_cDisInvCode, params.getString("CINVCODE"));
        holder.text(R.id.psd_shipment_item_cDisInvName,params.getString("CINVNAME"));
        holder.text(R.id.psd_shipment_item_cDisQuantity,params.getString("CQUANTITY"));
    }
}
