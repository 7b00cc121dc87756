/*
 * Tag-flow adapter that inflates xq_layout_select_user_item for each string and writes the string,
 * unchanged, into that item's item_tag TextView.
 */
package com.syleza.psd.adapter.other;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.flowlayout.BaseTagAdapter;

public class UserAdapter extends BaseTagAdapter<String, TextView> {

    public UserAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {

        return R.layout.xq_layout_select_user_item;
    }

    @Override
    protected TextView newViewHolder(View tagView) {
        // The TextView itself serves as the holder, so convert needs no separate holder class.
        return tagView.findViewById(R.id.item_tag);
    }

    @Override
    protected void convert(TextView tagView, String tagText, int position) {

        tagView.setText(tagText);
    }
}
