/*
 * Binds each work type object to a row whose label shows the type name and, beneath it, the names
 * of its assigned users; the label and a second view both forward taps to one shared listener with
 * the row position as tag.
 */
package com.syleza.psd.fragment.rdin01;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class WorkTypeItem extends SmartRecyclerAdapter<JSONObject> {
    private View.OnClickListener clickListener = null;

    public WorkTypeItem() {
        super(R.layout.xq_rdin1_worktype_item);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int position) {
        try {
            JSONArray users = data.getJSONArray("User");
            String strusers = "";
            if (users != null) {
                for (int j = 0; j < users.size(); j++) {
                    JSONObject user = users.getJSONObject(j);
                    // Names are joined with 、 and no separator before the first: users A and B
                    // give A、B, while a null or empty User array leaves the string empty and the
                    // label shows the name alone.
                    strusers += (strusers.length() > 0 ? "、" : "") + user.getString("cPersonName");
                }
            }

            TextView tvName = holder.findViewById(R.id.item_WorkName);
            tvName.setText(data.getString("cName") + (strusers.length() > 0 ? "\r\n" + strusers : ""));
            tvName.setOnClickListener(clickListener);
            tvName.setTag(position);

            TextView tvMore = holder.findViewById(R.id.item_More);
            tvMore.setOnClickListener(clickListener);
            tvMore.setTag(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
