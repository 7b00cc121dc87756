/*
 * Shows one row per PageInfo by parsing its JSON params into name, quantity, weight and memo text.
 * The memo block collapses when the memo is empty, and the row is tinted by cState. Every row's
 * complete and cancel buttons share the two listeners the caller installs, and each button carries
 * its row position as its tag. The mode set by the caller decides whether those buttons are
 * hidden.
 */
package com.syleza.psd.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class DispatchListAdapter02 extends SmartRecyclerAdapter<PageInfo>  {
    /**
     * Shared by every row, so set them before binding, because each bind copies the current
     * references onto the buttons.
     */
    private View.OnClickListener completeListener, cancelListener;
    private int mode = 0;


    public DispatchListAdapter02() {
        super(R.layout.xq_layout_dispatch_02_item);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCompleteListener(View.OnClickListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }







    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.dis_inv_item_cInvName, json.getString("cInvName"));
        holder.text(R.id.dis_inv_item_cDefine34, json.getString("cDefine34"));
        holder.text(R.id.dis_inv_item_cQuantity, json.getString("cQuantity"));
        holder.text(R.id.dis_inv_item_ciSumWeightGTitle, json.getString("ciSumWeightGTitle"));
        holder.text(R.id.dis_inv_item_cMemo, json.getString("cMemo"));

        TextView mmoe = holder.findViewById(R.id.dis_inv_item_cMemo);
        mmoe.setText(json.getString("cMemo"));

        // An empty or missing memo hides its whole container instead of leaving an empty labelled
        // box.
        if(mmoe.getText().length()<1)holder.findViewById(R.id.dis_inv_item_fl_cMemo).setVisibility(View.GONE);
        else holder.findViewById(R.id.dis_inv_item_fl_cMemo).setVisibility(View.VISIBLE);


        View layout = holder.findViewById(R.id.dis_inv_item_layout);
        // cState "0" gives a white row, and any other value turns it yellow.
        if(json.getString("cState").equals("0"))layout.setBackgroundColor(Color.rgb(255, 255, 255));
        else layout.setBackgroundColor(Color.rgb(255, 255, 0));

        Button complete = holder.findViewById(R.id.dis_inv_item_Complete);
        complete.setOnClickListener(completeListener);
        // The position tag lets one shared listener tell which row was clicked, so tag 3 means the
        // fourth item.
        complete.setTag(position);
        Button concel = holder.findViewById(R.id.dis_inv_item_Cancel);
        concel.setOnClickListener(cancelListener);
        concel.setTag(position);

        //模式大于1时隐藏按钮
        if(mode > 1) {
            complete.setVisibility(View.GONE);
            concel.setVisibility(View.GONE);
        }


    }

}
