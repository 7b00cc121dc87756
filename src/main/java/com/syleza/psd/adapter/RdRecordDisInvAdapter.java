/*
 * Binds each PageInfo's upper-case JSON keys to an inventory row with standard and dispatched
 * quantities. Each row also has an update button that shares one listener and carries the row
 * position as tag. The mode set by the caller controls both the quantity title and whether the
 * update-button block is visible.
 */
package com.syleza.psd.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class RdRecordDisInvAdapter  extends SmartRecyclerAdapter<PageInfo> {

    private View.OnClickListener updateListener;
    /**
     * Used directly as an Android visibility value, so 0 (VISIBLE), 4 (INVISIBLE) and 8 (GONE) are
     * the meaningful settings.
     */
    private int mode = 0;


    public void setUpdateListener(View.OnClickListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public RdRecordDisInvAdapter() {
        super(R.layout.psd_layout_scan_documents_3_1);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.psd_rdrecord_dis_item_cInvCode, json.getString("CINVCODE"));
        holder.text(R.id.psd_rdrecord_dis_item_cInvName, json.getString("CINVNAME"));
        holder.text(R.id.psd_rdrecord_dis_item_cInvStd, json.getString("CINVSTD"));
        holder.text(R.id.psd_rdrecord_dis_item_cStdComUnitName, json.getString("CSTDCOMUNITNAME"));
        holder.text(R.id.psd_rdrecord_dis_item_cStdQuery, json.getString("CSTDQUANTITY"));
        holder.text(R.id.psd_rdrecord_dis_item_cDisdQuery, json.getString("CDISQUANTITY"));
        // With mode 8 the title changes, and because 8 is View.GONE the update block on the next
        // line is hidden as well.
        if(mode == 8)((TextView)holder.findViewById(R.id.psd_rdrecord_dis_item_cDisdQuery_Title)).setText("累计扫描");
        holder.findViewById(R.id.layout_update_quantity_btn).setVisibility(mode);

        Button delete = holder.findViewById(R.id.psd_rdrecord_dis_item_btn_Update);
        delete.setOnClickListener(updateListener);
        delete.setTag(position);
    }





}
