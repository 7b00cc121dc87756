/*
 * Shows one history record per row as three labelled lines built from cCode, cMakeDate and
 * cMakeUser. The text and the "more" view share one listener and both carry the row position as
 * tag.
 */
package com.syleza.psd.fragment.rdin03;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class HistoryListItem extends SmartRecyclerAdapter<JSONObject> {

    private View.OnClickListener clickListener;

    public HistoryListItem() {
        super(R.layout.xq_rdin_history_item);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject model, int position) {
        try {

            // fastjson getString returns null for a missing key, and string concatenation then
            // shows the word "null" after that label.
            String text = "单据：" + model.getString("cCode")
                    + "\r\n日期：" + model.getString("cMakeDate")
                    + "\r\n扫描：" + model.getString("cMakeUser");
            TextView txtPack = holder.findViewById(R.id.itemText);
            txtPack.setText(text);
            txtPack.setOnClickListener(clickListener);
            // The tag holds the adapter position at bind time, so a click can be mapped back to
            // its record.
            txtPack.setTag(position);

            TextView txtMore = holder.findViewById(R.id.item_More);
            txtMore.setOnClickListener(clickListener);
            txtMore.setTag(position);

        } catch (Exception ex) {
            // Failures are only logged, and the row keeps the text of its reused views.
            ex.printStackTrace();
        }
    }
}
