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
    public void a(RecyclerViewHolder holder, int position, PageInfo item) {
        holder.a(R.id.item_name, item.getName());
        // An extra of 0 is treated as no value, so the icon view is left untouched.
        if (item.getExtra() != 0) {
            holder.a(R.id.item_icon, item.getExtra());
        }
    }

    /**
     * Every view type uses the same layout.
     */
    @Override
    public int a(int viewType) {
        return R.layout.layout_widget_item;
    }

}
