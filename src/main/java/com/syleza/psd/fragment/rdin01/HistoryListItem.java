/*
 * Recycler adapter that renders each history JSON object as three labelled lines built from cCode,
 * cMakeDate and cMakeUser. The text and the more view both get the shared click listener and carry
 * the row position as their tag, so one listener can read from the tapped view's tag which row was
 * hit.
 */
package com.syleza.psd.fragment.rdin01;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class HistoryListItem extends SmartRecyclerAdapter<JSONObject> {
    private View.OnClickListener listener;

    public HistoryListItem() {
        super(R.layout.xq_rdin_history_item);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int position) {
        try {
            // A missing key makes getString return null, which string concatenation prints as
            // "null".
            String text = "单据：" + data.getString("cCode");
            text += "\r\n日期：" + data.getString("cMakeDate");
            text += "\r\n扫描：" + data.getString("cMakeUser");

            TextView textView = holder.findViewById(R.id.itemText);
            textView.setText(text);
            textView.setOnClickListener(this.listener);
            // The tag is set on every bind because recycled holders are reused for other rows.
            textView.setTag(position);

            TextView moreView = holder.findViewById(R.id.item_More);
            moreView.setOnClickListener(this.listener);
            moreView.setTag(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
