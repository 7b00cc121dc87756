/*
 * Read-only history row in which each PageInfo's JSON params supply the upper-case keys CINVCODE,
 * CINVNAME, CBARCODE, CINVSTD, CSTDCOMUNITNAME and CSTDQUANTITY to the matching text views, with
 * no listeners or per-row state.
 */
package com.syleza.psd.adapter;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class RdRecordDishistoryAdapter extends SmartRecyclerAdapter<PageInfo>  {
    public RdRecordDishistoryAdapter() {
        super(R.layout.psd_layout_scan_documents_4_1);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        // Keys are case-sensitive, so params using mixed-case names such as cInvCode give null
        // from getString for these fields.
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.psd_scans_item_cInvCode, json.getString("CINVCODE"));
        holder.text(R.id.psd_scans_item_cInvName, json.getString("CINVNAME"));
        // The contrast-code view shows the CBARCODE value.
        holder.text(R.id.psd_scans_item_cContrastCode, json.getString("CBARCODE"));

        holder.text(R.id.psd_scans_item_cInvStd, json.getString("CINVSTD"));
        holder.text(R.id.psd_scans_item_cStdComUnitName, json.getString("CSTDCOMUNITNAME"));
        holder.text(R.id.psd_scans_item_cStdQuery, json.getString("CSTDQUANTITY"));
    }

}
