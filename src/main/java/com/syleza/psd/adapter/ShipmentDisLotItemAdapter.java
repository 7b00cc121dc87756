/*
 * Shows a plain list of strings in the platform two-line list item. The string goes into the first
 * line, while the second line gets only the xui_config_color_light_blue_gray colour and no text.
 */
package com.syleza.psd.adapter;

import com.syleza.psd.R;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;

public class ShipmentDisLotItemAdapter extends SmartRecyclerAdapter<String>  {
    public ShipmentDisLotItemAdapter() {
        super(android.R.layout.simple_list_item_2);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
        holder.text(android.R.id.text1, model);
        holder.textColorId(android.R.id.text2, R.color.xui_config_color_light_blue_gray);
    }
}
