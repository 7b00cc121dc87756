/*
 * Shows one work type per row: its short name, then on a second line the names of its assigned
 * persons joined by 、 when there are any. The text carries the shared click listener and the row
 * position as tag.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class RecipeWorkItem extends SmartRecyclerAdapter<JSONObject> {
    private View.OnClickListener clickListener;

    public RecipeWorkItem() {
        super(R.layout.xq_dispatch_recipe_worktype_item);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int position) {
        try{
            // For example, "A-B-C" gives "B", and a cName with no '-' is shown whole.
            String workName = data.getString("cName").replaceFirst("^[^-]*-([^-]*).*", "$1");
            String workPersonName = "";
            JSONArray users = data.getJSONArray("User");
            // With users P1 and P2 the text becomes the name, a line break, then P1、P2; with no
            // users, the name stands alone.
            if(users.size() > 0) {
                for (int i = 0; i < users.size(); i++) {
                    workPersonName += (workPersonName.length() > 0 ? "、" : "") + users.getJSONObject(i).getString("cPersonName");
                }
            }
            workName += (workPersonName.length() > 0 ? "\r\n"+workPersonName : "");
            TextView txtWorkName = holder.findViewById(R.id.item_WorkName);
            txtWorkName.setText(workName);
            txtWorkName.setOnClickListener(clickListener);
            txtWorkName.setTag(position);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
