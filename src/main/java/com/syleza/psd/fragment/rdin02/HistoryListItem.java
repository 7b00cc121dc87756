/*
 * Binds each JSON record to a row. The main text has three labeled lines built from cCode,
 * cMakeDate and cMakeUser and joined with CRLF, and there is a second clickable view. Both views
 * share one listener and carry the row index as their tag, so the listener can tell which record
 * was tapped.
 */
package com.syleza.psd.fragment.rdin02;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class HistoryListItem extends SmartRecyclerAdapter<JSONObject> {
    public HistoryListItem(){
        super(R.layout.xq_rdin_history_item);
    }

    private View.OnClickListener itemClickListener;
    public void setItemClickListener(View.OnClickListener listener){
        itemClickListener=listener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int index) {
        try {
            // A missing key makes getString return null, which string concatenation prints as the
            // word null.
            String itemStr="单据：" + data.getString("cCode")+
                    "\r\n日期："+ data.getString("cMakeDate")+
                    "\r\n扫描："+ data.getString("cMakeUser");
            TextView txt = holder.findViewById(R.id.itemText);
            txt.setText(itemStr);
            txt.setOnClickListener(itemClickListener);
            // The tag is an Integer position that a listener reads back with getTag to find the
            // tapped record.
            txt.setTag(index);

            TextView more =holder.findViewById(R.id.item_More);
            more.setOnClickListener(itemClickListener);
            more.setTag(index);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
