/*
 * Binds each PageInfo's JSON params to an outbound inventory row. Code, name and quantity come
 * from upper-case keys, while location and scanned quantity come from the mixed-case cRdLoc and
 * cScanQuantity.
 */
package com.syleza.psd.adapter;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class RdRecordItemAdapter  extends SmartRecyclerAdapter<PageInfo>  {
    public RdRecordItemAdapter() {
        super(R.layout.psd_layout_rdrecord_out_inv_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.psd_item_cInvCode, json.getString("CINVCODE"));
        holder.text(R.id.psd_item_cInvName, json.getString("CINVNAME"));
        holder.text(R.id.psd_item_cQuantity, json.getString("CQUANTITY"));
        // These two keys differ in case from the ones above, and fastjson lookup is
        // case-sensitive, so the params must use exactly this spelling.
        holder.text(R.id.psd_item_cRdLoc,  json.getString("cRdLoc"));
        holder.text(R.id.psd_item_cScanQuantity,  json.getString("cScanQuantity"));

    }

}
