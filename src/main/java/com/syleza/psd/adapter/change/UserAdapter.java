/*
 * Binds each PageInfo row to change_user_item. Its params string is parsed as JSON, cUserName is
 * shown, and the select button carries the row position as its tag while forwarding clicks to the
 * listener passed to the constructor.
 */
package com.syleza.psd.adapter.change;

import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class UserAdapter extends SmartRecyclerAdapter<PageInfo> {

    private View.OnClickListener selectListener;

    public UserAdapter(View.OnClickListener selectListener) {
        super(R.layout.change_user_item);
        this.selectListener = selectListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo item, int position) {
        JSONObject user = JSONObject.parseObject(item.getParams());
        holder.text(R.id.item_cUserName,user.getString("cUserName"));
        Button btn = holder.findViewById(R.id.item_Select);
        // The tag is rewritten on every bind because row views are recycled, so the shared
        // listener reads the current position from it.
        btn.setTag(position);
        btn.setOnClickListener(selectListener);
    }
}
