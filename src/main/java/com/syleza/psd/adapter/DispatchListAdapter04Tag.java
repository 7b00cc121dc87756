/*
 * Feeds a flow layout of tags: newViewHolder returns the tv_tag TextView from each inflated tag
 * view, and convert receives that TextView back as its holder and writes the item into it. Items
 * must be Strings, because convert casts both the holder and the item.
 */
package com.syleza.psd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

public class DispatchListAdapter04Tag extends BaseTagAdapter {
    public DispatchListAdapter04Tag(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_layout_dispatch_04_tag_item;
    }

    @Override
    protected void convert(Object viewHolder, Object text, int position) {
        setTagText((TextView) viewHolder, (String) text, position);
    }

    @Override
    protected Object newViewHolder(View view) {
        return getTagView(view);
    }

    protected TextView getTagView(View view) {
        return view.findViewById(R.id.tv_tag);
    }

    protected void setTagText(TextView textView, String text, int position) {
        textView.setText(text);
    }

}
