// Stand-in for the SmartRefreshLayout adapters: a row's views; the row view's tag is this holder.
package com.scwang.smartrefresh.layout.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class SmartViewHolder extends RecyclerView.ViewHolder {

    public SmartViewHolder(View itemView) {
        super(itemView);
        itemView.setTag(this);
    }

    /** Sets the text of the TextView with that id. */
    public SmartViewHolder text(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    /** Sets the text colour (a colour resource) of the TextView with that id. */
    public SmartViewHolder textColorId(int id, int colorRes) {
        ((TextView) findViewById(id)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        return this;
    }

    /** The view with that id in the row. */
    public <T extends View> T findViewById(int id) {
        return itemView.findViewById(id);
    }
}
