/*
 * Binds each inventory entry of a selection list into a row showing its name from the cInvName key
 * in the item's JSON params. A single select listener, set by the caller before binding, is
 * attached to each row's select button. The button's tag carries the row position so the listener
 * can look up which item was picked.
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
 * 小节/段位-选择物料 适配器
 */
public class XHSelectInventoryAdapter02 extends SmartRecyclerAdapter<PageInfo> {

    public XHSelectInventoryAdapter02() {
        super(R.layout.xq_xh1_inventory_list_item);
    }

    private View.OnClickListener selectClickListener;

    /**
     * Rows already bound keep whatever listener was set when they were bound.
     */
    public void setSelectClickListener(View.OnClickListener listener) {
        this.selectClickListener = listener;
    }


    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
                JSONObject params = JSONObject.parseObject(model.getParams());
                holder.text(R.id.xq_xh2_inventory_item_cInvName, params.getString("cInvName"));

        Button btn_Update = holder.findViewById(R.id.xq_xh2_inventory_item_Select);
        btn_Update.setOnClickListener(selectClickListener);
        // The position tag is what the shared select listener uses to find the chosen item.
        btn_Update.setTag(position);

    }

}
