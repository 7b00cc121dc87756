// Stand-in for XUI's RecyclerViewHolder: a ViewHolder with setters by view id.
package com.xuexiang.xui.adapter.recyclerview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /** text(id, text) */
    public RecyclerViewHolder text(int id, CharSequence text) {
        ((TextView) itemView.findViewById(id)).setText(text);
        return this;
    }

    /** image(id, drawable resource) */
    public RecyclerViewHolder image(int id, int drawableRes) {
        ((ImageView) itemView.findViewById(id)).setImageResource(drawableRes);
        return this;
    }
}
