/*
 * Binds one JSON detail row per list item. Each row shows the currency name, a
 * count-times-quantity line in KG, a fixed label, and a button showing cOtherQuantity. The shared
 * click listener is attached to each button, with the row position stored in its tag.
 */
package com.syleza.psd.fragment.dispatch.oil;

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

    /**
     * Must be set before rows are bound; rows already on screen keep the listener they were bound
     * with.
     */
    public void setClickListener(View.OnClickListener val) {
        this.clickListener = val;
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, JSONObject model, int index) {
        try {
            TextView txt1 = holder.findViewById(R.id.item_cTitle1);
            txt1.setText(model.getString("cCurrencyName") )  ;

            TextView txt2 = holder.findViewById(R.id.item_cTitle2);
            // Example: cNum "2" and cQuantity "18" give "2 X 18(KG)". A missing key shows as
            // "null" through string concatenation.
            txt2.setText(model.getString("cNum")  + " X " + model.getString("cQuantity") + "(KG)");

            TextView title = holder.findViewById(R.id.item_cTitle3);
            title.setText("放油(KG)：");

            Button btnOther = holder.findViewById(R.id.item_cOtherQuantity);
            btnOther.setText(model.getString("cOtherQuantity") );
            btnOther.setOnClickListener(clickListener);
            // The tag lets the shared listener find the tapped row by reading view.getTag() as an
            // Integer position.
            btnOther.setTag(index);
        }
        catch (Exception ex) {
            // A failure leaves the row partly bound: views set before the failure show the new
            // values, and later ones are unchanged.
            ex.printStackTrace();
        }
    }
}
