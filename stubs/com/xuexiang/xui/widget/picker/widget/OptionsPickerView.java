// Stand-in for XUI's OptionsPickerView: a dialog listing the options; OK reports the checked one to the listener.
package com.xuexiang.xui.widget.picker.widget;

import android.app.AlertDialog;
import android.content.Context;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerView<T> {
    private final Context mContext;
    private final String mTitle;
    private final int mSelected;
    private final OnOptionsSelectListener mListener;
    private T[] mItems;

    public OptionsPickerView(Context context, String title, int selected, OnOptionsSelectListener listener) {
        mContext = context;
        mTitle = title;
        mSelected = selected;
        mListener = listener;
    }

    public void setPicker(T[] items) {
        mItems = items;
    }

    public void show() {
        CharSequence[] texts = new CharSequence[mItems.length];
        for (int i = 0; i < mItems.length; i++) {
            texts[i] = String.valueOf(mItems[i]);
        }
        int checked = mSelected >= 0 && mSelected < texts.length ? mSelected : -1;
        // This stub shows a platform list dialog, where XUI shows a wheel picker. If no row is
        // checked when OK is tapped, the listener is never called.
        new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setSingleChoiceItems(texts, checked, null)
                .setPositiveButton("确定", (dialog, which) -> {
                    AlertDialog alert = (AlertDialog) dialog;
                    int position = alert.getListView().getCheckedItemPosition();
                    if (position >= 0) {
                        mListener.onOptionsSelect(position, 0, 0, alert.getListView());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
