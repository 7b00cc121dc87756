/*
 * Adapter that binds one product line per row, with cCurrencyName as the first title and cNum,
 * cQuantity and a (KG) suffix as the second. Rows whose cSTCode is "01" hide the third title and
 * the extra-quantity button. Other rows show both, with cOtherQuantity on the button and the
 * shared click listener.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class RecipeDetailItem extends SmartRecyclerAdapter<JSONObject> {
    private View.OnClickListener clickListener;

    public RecipeDetailItem() {
        super(R.layout.xq_dispatch_recipe_detail_item);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject data, int position) {
        try{
            TextView txt = holder.findViewById(R.id.item_cTitle1);
            txt.setText(data.getString("cCurrencyName"));
            TextView txtCode = holder.findViewById(R.id.item_cTitle2);
            // For cNum "2" and cQuantity "25" this reads "2 X 25(KG)".
            txtCode.setText(data.getString("cNum") + " X " + data.getString("cQuantity") + "(KG)");
            TextView txtsp = holder.findViewById(R.id.item_cTitle3);
            Button txtquantity = holder.findViewById(R.id.item_cOtherQuantity);
            // A missing cSTCode makes equals throw; the catch prints the trace and the row keeps
            // the rest of its previous content.
            if(data.getString("cSTCode").equals("01")){
                txtquantity.setVisibility(View.GONE);
                txtsp.setVisibility(View.GONE);
            }else{
                // recycled holders may have been hidden by a previous item
                txtquantity.setVisibility(View.VISIBLE);
                txtsp.setVisibility(View.VISIBLE);
                txtquantity.setText(data.getString("cOtherQuantity"));
                txtquantity.setOnClickListener(clickListener);
            }
            // The position tag is set in both branches, so the listener can read which row's
            // button was tapped.
            txtquantity.setTag(position);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
