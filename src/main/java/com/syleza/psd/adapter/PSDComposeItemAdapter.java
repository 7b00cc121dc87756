/*
 * Binds each PageInfo's JSON params to a compose row, filling its date, code, inventory code and
 * maker-user fields from cDate, cCode, cInvCode and cMakerUser.
 */
package com.syleza.psd.adapter;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class PSDComposeItemAdapter extends SmartRecyclerAdapter<PageInfo> {

    public PSDComposeItemAdapter() {
        super(R.layout.psd_layout_compose_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        // Parsed on every bind, and a missing key yields null from getString for that field.
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.psd_compose_cDate, json.getString("cDate"));
        holder.text(R.id.psd_compose_cCode, json.getString("cCode"));
        holder.text(R.id.psd_compose_cInvCode, json.getString("cInvCode"));
        holder.text(R.id.psd_compose_cMakerUser, json.getString("cMakerUser"));
    }

}
