// Stand-in for XUI's TimePickerView: a date picker dialog starting at today; OK reports the date to the listener.
package com.xuexiang.xui.widget.picker.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectChangeListener;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Context mContext;
    private final String mTitle;
    private final OnTimeSelectListener mListener;
    private final OnTimeSelectChangeListener mChangeListener;

    public TimePickerView(Context context, String title, OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener) {
        mContext = context;
        mTitle = title;
        mListener = listener;
        mChangeListener = changeListener;
    }

    private static Date toDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /** show() */
    public void show() {
        Calendar today = Calendar.getInstance();
        // This stub shows the platform DatePickerDialog, where XUI shows a bottom wheel picker.
        DatePickerDialog dialog = new DatePickerDialog(mContext, (view, year, month, day) -> mListener.onTimeSelect(toDate(year, month, day), view),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)) {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);
                if (mChangeListener != null) {
                    mChangeListener.onTimeSelectChanged(toDate(year, month, day));
                }
            }
        };
        dialog.setTitle(mTitle);
        dialog.show();
    }
}
