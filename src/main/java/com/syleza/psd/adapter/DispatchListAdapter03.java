/*
 * Lists people by cPersonName from each PageInfo's JSON params, with a delete button on every row.
 * When the adapter is selectable, each row also shows its cQuantity as clickable text and a
 * checkbox reflecting cIsAverage; otherwise both are hidden. The clickable views and the checkbox
 * carry the row position as tag, so the caller's shared listeners can map an event back to an
 * item.
 */
package com.syleza.psd.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xpage.model.PageInfo;

public class DispatchListAdapter03 extends SmartRecyclerAdapter<PageInfo> {
    private View.OnClickListener deleteListener, quantityClickListener ;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private int mode = 0;
    /**
     * Must be set before rows are bound, since it decides whether the quantity text and checkbox
     * appear.
     */
    private boolean selectable =false;


    public DispatchListAdapter03() {
        super(R.layout.xq_layout_dispatch_03_item);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    public void setQuantityClickListener(View.OnClickListener quantityClickListener) {
        this.quantityClickListener = quantityClickListener;
    }



    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }





    @Override
    protected void onBindViewHolder(SmartViewHolder holder, PageInfo model, int position) {
        JSONObject json = JSONObject.parseObject(model.getParams());
        holder.text(R.id.dispatch_item_cUserName, json.getString("cPersonName"));

       CheckBox checkBox= (CheckBox)holder.findViewById(R.id.dispatch_item_Select);
       TextView textView = holder.findViewById(R.id.dispatch_item_cQuantity);

        // Hiding uses GONE, so the row collapses rather than leaving blank space.
        if(!selectable){
            textView.setVisibility(View.GONE);
            checkBox.setVisibility(View.GONE);
        }else {
           textView.setText(json.getString("cQuantity"));
            textView.setOnClickListener(quantityClickListener);
            textView.setTag(position);


            //先清除监听，停止监听当前数据
            checkBox.setOnCheckedChangeListener(null);
            //在加载监听
            checkBox.setChecked(json.getBoolean("cIsAverage"));
            // Attaching only after setChecked means the shared listener reports user taps, not a
            // recycled checkbox being set to this item's cIsAverage value.
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
            checkBox.setTag(position);
        }


        Button delete = holder.findViewById(R.id.dispatch_item_Delete);
        delete.setOnClickListener(deleteListener);
        // The delete button is wired in both modes and tagged with the position so the listener
        // knows which item to remove.
        delete.setTag(position);
    }


}
