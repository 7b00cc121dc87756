/*
 * Shows PageInfo entries in the widget item layout, setting each item's name as text and, when its
 * extra is positive, using the extra as the image resource. The data list is handed to the base
 * adapter at construction.
 */
package com.syleza.psd.adapter;

import com.syleza.psd.R;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.recyclerview.BaseRecyclerAdapter;
import com.xuexiang.xui.adapter.recyclerview.RecyclerViewHolder;

import java.util.List;

public class WidgetItemAdapter extends BaseRecyclerAdapter<PageInfo> {

    public WidgetItemAdapter(List<PageInfo> data) {
        super(data);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, PageInfo item) {
        // The name is set unconditionally; only the icon depends on the extra value.
        holder.text(R.id.item_name, item.getName());
        // An extra that is no resource id (0, or the registry's -1) leaves the icon view untouched.
        if (item.getExtra() > 0) {
            holder.image(R.id.item_icon, item.getExtra());
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // One layout serves every view type, so viewType is not consulted.
        return R.layout.layout_widget_item;
    }

}
