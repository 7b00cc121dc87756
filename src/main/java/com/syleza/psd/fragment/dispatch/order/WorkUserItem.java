/*
 * Recycler adapter showing one row per JSON person record, with the cPersonName text and a delete
 * button. All delete buttons share one click listener and carry their row position as the tag, so
 * the listener can tell which record was hit.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class WorkUserItem extends SmartRecyclerAdapter<JSONObject> {
    private View.OnClickListener clickListener;

    public WorkUserItem(){
        super(R.layout.xq_dispatch_worktype_user_item);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, final JSONObject model, int position) {
        holder.text(R.id.dispatch_item_cUserName, model.getString("cPersonName"));

        Button BtnDel = holder.findViewById(R.id.dispatch_item_Delete);
        // The field is read at bind time, so rows bound before setClickListener keep the earlier
        // listener until they are bound again.
        BtnDel.setOnClickListener(clickListener);
        BtnDel.setTag(position);
    }
}
