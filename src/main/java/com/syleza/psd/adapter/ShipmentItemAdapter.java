/*
 * Binds each PageInfo row of a shipment query list into the record item layout. It shows only lot,
 * inventory code and quantity, read from the lower-case keys lot, invcode and quantity in the
 * item's JSON params. Rows have no click handling.
 */
package com.syleza.psd.adapter;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

/***
 * 出货管理-查询
 */
public class ShipmentItemAdapter extends SmartRecyclerAdapter<PageInfo> {

    public ShipmentItemAdapter() {
        super(R.layout.psd_layout_rdrecord_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
            // Each bind reparses the params JSON; a key missing from it yields a null value for
            // that text view.
            JSONObject params = JSONObject.parseObject(model.getParams());

            holder.text(R.id.psd_rdrecord_item_cLot, params.getString("lot"));
            holder.text(R.id.psd_rdrecord_item_cInvCode,params.getString("invcode"));
            holder.text(R.id.psd_rdrecord_item_cQuantity,params.getString("quantity"));

    }
}
