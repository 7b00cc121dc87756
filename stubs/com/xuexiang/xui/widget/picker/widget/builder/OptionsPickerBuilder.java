// Stand-in for XUI's OptionsPickerBuilder: sets up an OptionsPickerView (title, preselected option, select listener).
package com.xuexiang.xui.widget.picker.widget.builder;

import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerBuilder {
    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private String mTitle;
    private int mSelected;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** setTitleText(title) */
    public OptionsPickerBuilder setTitleText(String title) {
        mTitle = title;
        return this;
    }

    /** setSelectOptions(option) */
    public OptionsPickerBuilder setSelectOptions(int option) {
        mSelected = option;
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(mContext, mTitle, mSelected, mListener);
    }
}
