/*
 * Supplies tag views for a flow layout of user names. Each tag is inflated from the select user
 * item layout, its holder is simply the TextView found there, and convert writes the item string
 * into it. Items must be Strings because convert casts them.
 */
package com.syleza.psd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

/***
 * 小节维护-人员选择适配器
 */
public class XHSelectUserAdapterTag extends BaseTagAdapter {

    public XHSelectUserAdapterTag(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_layout_select_user_item;
    }

    /**
     * The returned view becomes the holder that is later passed to convert.
     */
    protected TextView findTagView(View convertView) {
        return convertView.findViewById(R.id.item_tag);
    }

    protected void setTagText(TextView tagView, String text, int position) {
        tagView.setText(text);
    }

    @Override
    protected void convert(Object holder, Object item, int position) {
        // The holder is the TextView produced by newViewHolder, so both casts depend on that
        // pairing and on String items; anything else throws ClassCastException.
        setTagText((TextView) holder, (String) item, position);
    }

    @Override
    protected Object newViewHolder(View convertView) {
        return findTagView(convertView);
    }



}
