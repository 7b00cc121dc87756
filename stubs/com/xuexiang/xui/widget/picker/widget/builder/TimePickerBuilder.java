// Stand-in for XUI's TimePickerBuilder: sets up a TimePickerView (title, select and change listeners).
package com.xuexiang.xui.widget.picker.widget.builder;

import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectChangeListener;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

public class TimePickerBuilder {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private OnTimeSelectChangeListener mChangeListener;
    private String mTitle;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** setTimeSelectChangeListener(listener) */
    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        mChangeListener = listener;
        return this;
    }

    /** setTitleText(title) */
    public TimePickerBuilder setTitleText(String title) {
        mTitle = title;
        return this;
    }

    /** build() */
    public TimePickerView build() {
        return new TimePickerView(mContext, mTitle, mListener, mChangeListener);
    }
}
