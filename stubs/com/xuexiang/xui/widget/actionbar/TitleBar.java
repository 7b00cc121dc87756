// Stand-in for XUI's TitleBar: a bar with a back button on the left and the page title.
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {
    private final TextView mLeftText;
    private final TextView mTitleText;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(41, 158, 227));
        mLeftText = new TextView(context);
        mLeftText.setText("\u2039 返回");
        mLeftText.setTextColor(Color.WHITE);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(dp(12), 0, dp(12), 0);
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.WHITE);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setSingleLine(true);
        addView(mTitleText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        // an empty view as wide as the back button keeps the title centred
        View right = new View(context);
        addView(right, new LayoutParams(dp(72), LayoutParams.MATCH_PARENT));
        setMinimumHeight(dp(48));
    }

    /** setTitle(text) */
    public TitleBar setTitle(CharSequence title) {
        mTitleText.setText(title);
        return this;
    }

    /** the bar's height in dp */
    public TitleBar setHeight(int heightDp) {
        setMinimumHeight(dp(heightDp));
        if (getLayoutParams() != null) {
            getLayoutParams().height = dp(heightDp);
            requestLayout();
        }
        return this;
    }

    /** setLeftClickListener(listener): the back button */
    TitleBar setLeftClickListener(OnClickListener listener) {
        // Package-private here, so only TitleUtils can set the back listener; XUI's TitleBar
        // offers it publicly.
        mLeftText.setOnClickListener(listener);
        return this;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
