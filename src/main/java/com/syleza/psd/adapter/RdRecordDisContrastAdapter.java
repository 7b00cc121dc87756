/*
 * Shows one row per PageInfo with its inventory code, name, spec, unit, barcode and standard
 * quantity read from the JSON params. Each row's delete button uses the one listener given to
 * setDeleteListener and is tagged with the row position, so the listener can remove the matching
 * item.
 */
package com.syleza.psd.adapter;

import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class RdRecordDisContrastAdapter  extends SmartRecyclerAdapter<PageInfo>  {
    /**
     * Set before the list binds, because rows bound earlier keep whatever listener was present at
     * their bind.
     */
    private View.OnClickListener deleteListener;

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public RdRecordDisContrastAdapter() {
        super(R.layout.psd_layout_scan_documents_5_1);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.psd_rdrecord_diss_item_cInvCode, json.getString("cInvCode"));
        holder.text(R.id.psd_rdrecord_diss_item_cInvName, json.getString("cInvName"));
        holder.text(R.id.psd_rdrecord_diss_item_cInvStd, json.getString("cInvStd"));

        holder.text(R.id.psd_rdrecord_diss_item_cStdComUnitName, json.getString("cStdComUnitName"));
        // The contrast-code field shows the cBarCode value.
        holder.text(R.id.psd_rdrecord_diss_item_cContrastCode, json.getString("cBarCode"));
        holder.text(R.id.psd_rdrecord_diss_item_cStdQuantity, json.getString("cStdQuantity"));

        Button delete = holder.findViewById(R.id.psd_rdrecord_diss_item_btn_Delete);
        delete.setOnClickListener(deleteListener);
        delete.setTag(position);
    }



}
