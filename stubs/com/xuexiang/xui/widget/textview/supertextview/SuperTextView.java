// Stand-in for XUI's SuperTextView: a clickable row showing its text, with a click listener that receives the row.
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A single TextView in this stub, where XUI's SuperTextView has left, centre and right text areas.
 */
public class SuperTextView extends AppCompatTextView {

    public interface OnSuperTextViewClickListener {
        void onClick(SuperTextView superTextView);
    }

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public SuperTextView setOnSuperTextViewClickListener(OnSuperTextViewClickListener listener) {
        setOnClickListener(v -> listener.onClick(this));
        return this;
    }
}
