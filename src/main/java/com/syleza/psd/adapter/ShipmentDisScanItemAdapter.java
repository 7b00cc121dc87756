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
    private View.OnClickListener updateClickListener;

    private View.OnClickListener upLotClickListener;

    public void setUpdateClickListener(View.OnClickListener listener) {
        this.updateClickListener = listener;
    }

    public void setUpLotClickListener(View.OnClickListener listener) {
        this.upLotClickListener = listener;
    }

    /**
     * Rows use the dispatch scan item layout, which ShipmentDisScanItemAdapter03 also uses, so
     * both adapters bind the same view ids.
     */
    public ShipmentDisScanItemAdapter() {
        super(R.layout.psd_layout_shipment_dispatch_scan_item);
    }

    /**
     * Returns this adapter so the call can be chained.
     */
    @Override
    public SmartRecyclerAdapter<PageInfo> addItem(PageInfo item) {
        super.addItem(item);
        return this;
    }

    /**
     * Keys are read in upper case. Fastjson lookups are case-sensitive, so a key in another case
     * gives null for that field.
     */
    @Override
    protected void a(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject params = JSONObject.parseObject(model.getParams());

        holder.a(R.id.psd_shipment_item_cLot, params.getString("CLOT"));
        holder.a(R.id.psd_shipment_item_cInvCode,params.getString("CINVCODE"));
        holder.a(R.id.psd_shipment_item_cInvName,params.getString("CINVNAME"));
        holder.a(R.id.psd_shipment_item_cInvStd,params.getString("CINVSTD"));
        holder.a(R.id.psd_shipment_item_cInvCCode,params.getString("CINVCCODE"));
        holder.a(R.id.psd_shipment_item_cInvCName,params.getString("CINVCNAME"));
        holder.a(R.id.psd_shipment_item_cQuantity,params.getString("CQUANTITY"));
        holder.a(R.id.psd_shipment_item_cSTQuantity,params.getString("CSTQUANTITY"));
        holder.a(R.id.psd_shipment_item_cSourceKey,params.getString("CSOURCEKEY"));
        holder.a(R.id.psd_shipment_item_cSourceType,params.getString("CSOURCETYPE"));
        holder.a(R.id.psd_shipment_item_cSourceWhCode,params.getString("CSOURCEWHCODE"));
        holder.a(R.id.psd_shipment_item_cSourceWhName,params.getString("CSOURCEWHNAME"));
        holder.a(R.id.psd_shipment_item_cCheckKey,params.getString("CCHECKKEY"));
        holder.a(R.id.psd_shipment_item_cComposeCode,params.getString("CCOMPOSECODE"));

        // Each button carries its row position as tag, so one listener shared by all rows can tell
        // which row was clicked.
        Button btn_Update = holder.b(R.id.psd_shipment_item_btn_Update);
        btn_Update.setOnClickListener(updateClickListener);
        btn_Update.setTag(position);

        Button btn_UpLot = holder.b(R.id.psd_shipment_item_btn_UpLot2);
        btn_UpLot.setOnClickListener(upLotClickListener);
        btn_UpLot.setTag(position);


    }
}
