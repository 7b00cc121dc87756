/*
 * Binds each work-type JSON object to a row showing its "cName" and, on a second line, the
 * "cPersonName" of every entry in its "User" array. The name text and the item_More text share one
 * click listener and both carry the row position as their tag, so the listener can find the item.
 * Errors are printed and leave the row partly bound.
 */
package com.syleza.psd.fragment.rdin03;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

/**
 * 工种列表适配器，显示名称及其人员
 */
public class WorkTypeItem extends SmartRecyclerAdapter<JSONObject> {

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public WorkTypeItem() { super(R.layout.xq_rdin3_worktype_item); }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder,JSONObject item, int position) {
        try{
            String userName = "";
            /*人员*/
            JSONArray arrUsers = item.getJSONArray("User");
            if(arrUsers != null){
                for (int i = 0; i < arrUsers.size(); i++) {
                    // A separator is added before every name except the first; with users A and B
                    // and cName "Welder" the row reads "Welder\r\nA、B".
                    userName += userName.length() > 0 ? "、" : "";
                    userName += arrUsers.getJSONObject(i).getString("cPersonName");
                }
            }

            TextView textView = holder.findViewById(R.id.item_WorkName);
            // With no users only cName is shown. A missing cName or cPersonName appears as "null"
            // through string concatenation.
            textView.setText(item.getString("cName") + (userName.length() > 0 ? "\r\n" + userName : ""));
            textView.setOnClickListener(this.clickListener);
            textView.setTag(position);

            textView = holder.findViewById(R.id.item_More);
            textView.setOnClickListener(this.clickListener);
            textView.setTag(position);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
