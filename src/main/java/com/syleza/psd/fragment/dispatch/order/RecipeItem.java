/*
 * Renders one recipe entry as two text columns that share the click listener and carry the row
 * position as tag. The left column lists each Detail product as name(cSTName), then a 共 line, then
 * one line per Work entry that has users. The right column lists each product's cQuantity, then
 * cPTName, so 共 and cPTName sit on the same line.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

/*
* 配方产品列表
* */
public class RecipeItem extends SmartRecyclerAdapter<JSONObject> {
    private View.OnClickListener clickListener;

    public RecipeItem() {
        super(R.layout.xq_dispatch_recipe_item);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int position) {
        // Detail, Work and each User must be arrays; a missing one throws, and nothing here
        // catches it.
        JSONArray productArray = data.getJSONArray("Detail");
        String productHtmls = "";
        String productQuantitys = "";
        for(int i = 0;i<productArray.size();i++){
            // For products A(x) at 5 and B(y) at 7, the left text starts "A(x)\r\nB(y)\r\n" and
            // the right "5\r\n7\r\n".
            productHtmls += productArray.getJSONObject(i).getString("cCurrencyName")+"("+productArray.getJSONObject(i).getString("cSTName")+")\r\n";
            productQuantitys += productArray.getJSONObject(i).getString("cQuantity")+"\r\n";
        }
        productHtmls += "共";
        productQuantitys += data.getString("cPTName")+"\r\n";

        JSONArray userArray = data.getJSONArray("Work");
        String workerHtmls = "";
        for(int i = 0;i<userArray.size();i++){
            String userHtmls = "";
            JSONArray worker = userArray.getJSONObject(i).getJSONArray("User");
            // A work with no users adds no line at all.
            if(worker.size() > 0) {
                for (int j = 0; j < worker.size(); j++) {
                    userHtmls += (userHtmls.length() > 0?"、":"") + worker.getJSONObject(j).getString("cPersonName");
                }
                // The name is the text between the first and second '-', or the whole name when it
                // has none. For example, "A-B-C" gives "B", and with users P1 and P2 the line reads
                // "B(P1、P2)".
                workerHtmls += (workerHtmls.length() > 0?"\r\n":"") + userArray.getJSONObject(i).getString("cName").replaceFirst("^[^-]*-([^-]*).*", "$1") + "("+userHtmls+")";
            }
        }
        // The break before the work lines is added only when there is at least one, so otherwise
        // the text ends at 共.
        productHtmls = productHtmls + (workerHtmls.length() > 0?"\r\n":"") + workerHtmls;
        TextView txtLefTitle = holder.findViewById(R.id.txt_LeftTitle);
        txtLefTitle.setText(productHtmls);
        txtLefTitle.setOnClickListener(clickListener);
        txtLefTitle.setTag(position);
        TextView txtRightTitle = holder.findViewById(R.id.txt_RightTitle);
        txtRightTitle.setText(productQuantitys);
        txtRightTitle.setOnClickListener(clickListener);
        txtRightTitle.setTag(position);
    }
}
