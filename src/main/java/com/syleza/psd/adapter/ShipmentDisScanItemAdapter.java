/*
 * Binds each PageInfo row of a scanned transfer list into the shipment dispatch scan item layout.
 * For each row it reads fourteen upper-case keys, such as CLOT and CINVCODE, from the JSON string
 * held in the item's params. Two click listeners are kept as fields and attached to every row as
 * it is bound, so a caller sets them before rows are bound; a row bound earlier keeps whichever
 * listener was set at that time until it is rebound. Each button carries its adapter position as a
 * tag, which is how a shared listener tells rows apart.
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
 * 出货管理-调拨单-扫描调拨单适配器
 */
public class ShipmentDisScanItemAdapter extends SmartRecyclerAdapter<PageInfo> {
    /**
     * Shared by the update button of every row and set through setUpdateClickListener.
     */
    private View.OnClickListener updateClickListener;

    private View.OnClickListener upLotClickListener;

    public void setUpdateClickListener(View.OnClickListener listener) {
        this.updateClickListener = listener;
    }

    public void setUpLotClickListener(View.OnClickListener listener) {
        this.upLotClickListener = listener;
    }

    /**
     * The layout id is fixed here, so every row inflates the same scan item view.
     */
    public ShipmentDisScanItemAdapter() {
        super(R.layout.psd_layout_shipment_dispatch_scan_item);
    }

    /**
     * Returns this adapter typed as the base class so calls can be chained, e.g.
     * addItem(a).addItem(b).
     */
    @Override
    public SmartRecyclerAdapter<PageInfo> addItem(PageInfo item) {
        super.addItem(item);
        return this;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        // Params is parsed again on every bind, so a row that scrolls back into view has its JSON
        // re-read.
        JSONObject params = JSONObject.parseObject(model.getParams());

        // Keys are read in upper case; a key absent from the JSON gives a null string for that
        // field.
        holder.text(R.id.psd_shipment_item_cLot, params.getString("CLOT"));
        holder.text(R.id.psd_shipment_item_cInvCode,params.getString("CINVCODE"));
        holder.text(R.id.psd_shipment_item_cInvName,params.getString("CINVNAME"));
        holder.text(R.id.psd_shipment_item_cInvStd,params.getString("CINVSTD"));
        holder.text(R.id.psd_shipment_item_cInvCCode,params.getString("CINVCCODE"));
        holder.text(R.id.psd_shipment_item_cInvCName,params.getString("CINVCNAME"));
        holder.text(R.id.psd_shipment_item_cQuantity,params.getString("CQUANTITY"));
        holder.text(R.id.psd_shipment_item_cSTQuantity,params.getString("CSTQUANTITY"));
        holder.text(R.id.psd_shipment_item_cSourceKey,params.getString("CSOURCEKEY"));
        holder.text(R.id.psd_shipment_item_cSourceType,params.getString("CSOURCETYPE"));
        holder.text(R.id.psd_shipment_item_cSourceWhCode,params.getString("CSOURCEWHCODE"));
        holder.text(R.id.psd_shipment_item_cSourceWhName,params.getString("CSOURCEWHNAME"));
        holder.text(R.id.psd_shipment_item_cCheckKey,params.getString("CCHECKKEY"));
        holder.text(R.id.psd_shipment_item_cComposeCode,params.getString("CCOMPOSECODE"));

        Button btn_Update = holder.findViewById(R.id.psd_shipment_item_btn_Update);
        btn_Update.setOnClickListener(updateClickListener);
        // The tag is the position at bind time. A listener reads it back with getTag() to find the
        // row, and it goes stale if rows are inserted or removed without rebinding.
        btn_Update.setTag(position);

        Button btn_UpLot = holder.findViewById(R.id.psd_shipment_item_btn_UpLot2);
        btn_UpLot.setOnClickListener(upLotClickListener);
        btn_UpLot.setTag(position);


    }
}
