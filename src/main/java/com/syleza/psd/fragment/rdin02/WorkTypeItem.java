/*
 * Shows one JSON work-type record per row: its cName, then on a new line the cPersonName of each
 * entry in its User array. The name text and the "more" text share one click listener and both
 * carry the row position as tag, so the listener finds the row from the tag of the view it is
 * handed.
 */
package com.syleza.psd.fragment.rdin02;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class WorkTypeItem extends SmartRecyclerAdapter<JSONObject> {
    private View.OnClickListener clickListener;

    public WorkTypeItem() {
        super(R.layout.xq_rdin2_worktype_item);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject model, int position) {
        try {
            // A missing User array leaves strUser empty, and only cName is shown with no line
            // break after it.
            JSONArray users= model.getJSONArray("User");
            String strUser="";
            if(users!=null){
                for(int i=0;i<users.size();i++){
                    // The separator goes only before the second and later names, so users A, B and
                    // C give "A、B、C".
                    strUser+=(strUser.length()>0?"、":"")+users.getJSONObject(i).getString("cPersonName");
                }
            }
            TextView txtWorkName = holder.findViewById(R.id.item_WorkName);
            txtWorkName.setText(model.getString("cName")+(strUser.length()>0?"\r\n"+ strUser:""));
            txtWorkName.setOnClickListener(clickListener);
            txtWorkName.setTag(position);

            TextView txtMore = holder.findViewById(R.id.item_More);
            txtMore.setOnClickListener(clickListener);
            txtMore.setTag(position);
        } catch (Exception ex) {
            // A failure, such as a null model, is only logged, and the row keeps whatever text its
            // reused views held before.
            ex.printStackTrace();
        }
    }
}
