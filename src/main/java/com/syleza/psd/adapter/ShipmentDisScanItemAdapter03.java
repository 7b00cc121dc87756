/*
 * Binds each PageInfo row of a transfer query list into the same layout used by
 * ShipmentDisScanItemAdapter. It reads the fields under camel-case keys such as cLot and cInvCode
 * instead of upper-case ones. Only the update button gets a listener here. That listener is shared
 * by all rows, and each row's button is tagged with its position so the listener can find the
 * clicked item.
 */
package com.syleza.psd.adapter;

import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

/***
 * 【出货管理-调拨查询】适配器
 */
 public class ShipmentDisScanItemAdapter03 extends SmartRecyclerAdapter<PageInfo> {
    private View.OnClickListener updateClickListener;

    public void setUpdateClickListener(View.OnClickListener listener) {
        this.updateClickListener = listener;
    }

    /**
     * Shares its layout with ShipmentDisScanItemAdapter, so the view ids bound below must exist in
     * that layout.
     */
    public ShipmentDisScanItemAdapter03() {
        super(R.layout.psd_layout_shipment_dispatch_scan_item);
    }

    /**
     * Returns this adapter so additions can be chained.
     */
    @Override
    public SmartRecyclerAdapter<PageInfo> addItem(PageInfo item) {
        super.addItem(item);
        return this;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject params = JSONObject.parseObject(model.getParams());

        // Key names are case-sensitive: JSON using upper-case keys like CLOT would leave every one
        // of these fields null here.
        holder.text(R.id.psd_shipment_item_cLot, params.getString("cLot"));
        holder.text(R.id.psd_shipment_item_cInvCode,params.getString("cInvCode"));
        holder.text(R.id.psd_shipment_item_cInvName,params.getString("cInvName"));
        holder.text(R.id.psd_shipment_item_cInvStd,params.getString("cInvStd"));
        holder.text(R.id.psd_shipment_item_cInvCCode,params.getString("cInvCCode"));
        holder.text(R.id.psd_shipment_item_cInvCName,params.getString("cInvCName"));
        holder.text(R.id.psd_shipment_item_cQuantity,params.getString("cQuantity"));
        holder.text(R.id.psd_shipment_item_cSTQuantity,params.getString("cSTQuantity"));
        holder.text(R.id.psd_shipment_item_cSourceKey,params.getString("cSourceKey"));
        holder.text(R.id.psd_shipment_item_cSourceType,params.getString("cSourceType"));
        holder.text(R.id.psd_shipment_item_cSourceWhCode,params.getString("cSourceWhCode"));
        holder.text(R.id.psd_shipment_item_cSourceWhName,params.getString("cSourceWhName"));
        holder.text(R.id.psd_shipment_item_cCheckKey,params.getString("cCheckKey"));
        holder.text(R.id.psd_shipment_item_cComposeCode,params.getString("cComposeCode"));

        Button btn_Update = holder.findViewById(R.id.psd_shipment_item_btn_Update);
        btn_Update.setOnClickListener(updateClickListener);
        // The tag holds the bind-time position, which the shared listener reads back to identify
        // the row.
        btn_Update.setTag(position);
    }
}
