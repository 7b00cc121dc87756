/*
 * Binds each candidate person into a selection row showing the name from the cPersonName key of
 * the item's JSON params. One add listener set by the caller is shared by every row's add button.
 * Each button is tagged with its position so the listener knows which person to add.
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
 * 小节维护-人员选择适配器
 */
public class XHSelectUserAdapter extends SmartRecyclerAdapter<PageInfo> {

    public XHSelectUserAdapter() {
        super(R.layout.xq_xh_detail_select_user_item);
    }

    private View.OnClickListener addClickListener;

    /**
     * Set this before binding; rows already bound keep the previous listener until they are
     * rebound.
     */
    public void setAddClickListener(View.OnClickListener listener) {
        this.addClickListener = listener;
    }


    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
                JSONObject params = JSONObject.parseObject(model.getParams());
                holder.text(R.id.xq_xh_detail_select_user_item_cUserName, params.getString("cPersonName"));

        Button btn_Add = holder.findViewById(R.id.xq_xh_detail_select_user_item_Add);
        btn_Add.setOnClickListener(addClickListener);
        // The bind-time position, read back with getTag() by the add listener.
        btn_Add.setTag(position);

    }

}
