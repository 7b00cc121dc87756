/*
 * Binds each person of a section without groups into a user item row that shows the name from the
 * cPersonName key of the item's JSON params. A delete listener set by the caller is shared by all
 * rows. Each delete button is tagged with its position so the listener can tell which person to
 * remove.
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
 * 小节维护-人员选择-小节（无组别） 适配器
 */
public class XHAddUserAdapter01 extends SmartRecyclerAdapter<PageInfo> {

    public XHAddUserAdapter01() {
        super(R.layout.xq_xh1_user_item);
    }

    /**
     * Call before rows are bound; rows already bound keep the previous listener until they are
     * rebound.
     */
    public void setDeleteClickListener(View.OnClickListener listener) {
        this.deleteClickListener = listener;
    }

    private View.OnClickListener deleteClickListener;


    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
                JSONObject params = JSONObject.parseObject(model.getParams());
                holder.text(R.id.xq_xh_detail_user_item_cUserName, params.getString("cPersonName"));

        Button btn_Delete = holder.findViewById(R.id.xq_xh_detail_user_item_cDelete);
        btn_Delete.setOnClickListener(deleteClickListener);
        // The tag is the position at bind time, so it no longer matches after items are removed
        // unless the list is rebound.
        btn_Delete.setTag(position);


    }

}
