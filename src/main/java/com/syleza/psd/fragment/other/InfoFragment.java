/*
 * Edits the header of one record: a day, a start and an end time slot, and a memo, shown as a tab
 * page inside MainFragment. Tapping the day opens a date picker. Tapping either time opens a
 * one-column picker over 96 quarter-hour labels, and each pick is written straight into its
 * TextView. resetFields puts back today's date and empty times. validate checks the views in order
 * and checks that end comes after start, and collectData copies the same texts into a JSONObject.
 * The TextViews hold all of this page's data.
 */
package com.syleza.psd.fragment.other;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xutil.data.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@Page(name = "其他-杂项-明细")
public class InfoFragment extends BaseFragment {

    /**
     * InfoFragment_ViewBinding assigns these fields directly, so they cannot be private, and the
     * text they hold is the only record this page keeps.
     */
    @BindView(R.id.txt_cDay) TextView txtDay;
    @BindView(R.id.txt_cStartDateTime) TextView txtStartDateTime;
    @BindView(R.id.txt_cEndDateTime) TextView txtEndDateTime;
    @BindView(R.id.txt_cMemo) MultiLineEditText txtMemo;

    @Override
    protected void initViews() {
        try {
            txtDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDatePicker();
                }
            });
            txtStartDateTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showStartTimePicker();
                }
            });
            txtEndDateTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEndTimePicker();
                }
            });

            // Runs after the listeners are set, so the day view starts with today's date and both
            // time views start empty.
            resetFields();
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    private void showDatePicker() {
        try {
            // The select callback writes the chosen date into the day view; the change callback
            // only logs while the wheel is moving.
            new TimePickerBuilder(getContext(), (date, v)-> onDateSelected(date, v))
                    .setTimeSelectChangeListener(date -> onTimeSelectChanged(date)).setTitleText("日期选择").build()
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }
    private void onDateSelected(Date date, View v) {
        // Formats with the DateUtils yyyyMMdd pattern. validate later joins this text with a time
        // label and parses the pair as yyyy-MM-dd HH:mm, so the two formats have to agree.
        txtDay.setText(DateUtils.date2String(date, DateUtils.yyyyMMdd.get()));
    }
    private static void onTimeSelectChanged(Date date) {
        Log.i("pvTime", "onTimeSelectChanged");
    }

    private void showStartTimePicker() {
        try {
            // buildTimeSlots(15) gives 24 × 60 / 15 = 96 labels, from '00:00' through '23:45'.
            String[] items = buildTimeSlots(15);

            // Index 32 is preselected: 32 × 15 = 480 minutes, which formatTimeSlots turns into
            // '08:00'. The lambda captures items so that the callback can map the chosen index
            // back to its label.
            OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> onStartTimeSelected(items, options1, option2, options3, v))
                    .setTitleText("时间点选择").setSelectOptions(32).build();
            pvCustomOptions.setPicker(items);
            pvCustomOptions.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }
    private void onStartTimeSelected(String[] items ,int options1, int option2, int options3, View v) {
        // options1 indexes the single column set from items; option2 and options3 carry no meaning
        // for a one-column picker.
        txtStartDateTime.setText(items[options1]);
    }

    private void showEndTimePicker() {
        try {
            String[] items = buildTimeSlots(15);

            // Uses the same list and the same preselected '08:00' as the start picker; only the
            // view it writes to differs.
            OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> onEndTimeSelected(items, options1, option2, options3, v))
                    .setTitleText("时间点选择").setSelectOptions(32).build();
            pvCustomOptions.setPicker(items);
            pvCustomOptions.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }
    private void onEndTimeSelected(String[] items ,int options1, int option2, int options3, View v) {
        txtEndDateTime.setText(items[options1]);
    }
    private static String[] buildTimeSlots(int period) {
        // Fixes the span at 24 hours, so the labels cover one day in steps of period minutes.
        return formatTimeSlots(24, period);
    }
    // "HH:mm" labels, one every `period` minutes over `hours` hours
    private static String[] formatTimeSlots(int hours, int period) {
        // Integer division drops any remainder. For example, period 7 gives 1440 / 7 = 205 slots,
        // and the last one is 204 × 7 = 1428 minutes, '23:48'. A period of zero throws
        // ArithmeticException here.
        String[] results = new String[ (hours * 60) / period];
        for(int i = 0; i < results.length; i++){
            // Worked example: i = 5 with period 15 is 75 minutes, so hour = 1 and minute = 15, giving
            // "01:15". Zero padding keeps every label in the HH:mm form that validate() parses.
            int number = i * period;
            int hour = number / 60;
            int minute = number - (hour * 60);

            results[i] = new StringBuilder().append(hour < 10 ? "0" : "").append(hour).append(":").append(minute  < 10 ? "0" : "").append(minute).toString();
        }
        return results;
    }

    public void resetFields() {
        // Puts the day back to today in yyyy-MM-dd form, the form validate parses, and empties
        // both times and the memo; MainFragment calls this on clear and after a successful submit.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        txtDay.setText(dayFormat.format(date));
        txtStartDateTime.setText("");
        txtEndDateTime.setText("");
        txtMemo.setContentText("");
    }

    /**
     * Checks run in order, and only the first problem is reported in a tip dialog: the day is set,
     * the start is set, the end is set, then end is strictly after start. Start '08:00' with end
     * '08:00' gives a difference of 0 and fails. Start '22:00' with end '01:00' also fails,
     * because both times are joined to the same day with no roll-over.
     */
    public boolean validate() {
        boolean result = true;

        try {
            if (txtDay.getText().length() < 1) {
                PSDUtils.createTipDialog(getContext(), "请选择日期");
                result = false;
            } else if (txtStartDateTime.getText().length() < 1) {
                PSDUtils.createTipDialog(getContext(), "请选择 开始时间");
                result = false;
            } else if (txtEndDateTime.getText().length() < 1) {
                PSDUtils.createTipDialog(getContext(), "请选择 结束时间");
                result = false;
            } else {
                SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date dtStart = dateTimeFormat.parse(txtDay.getText() + " " + txtStartDateTime.getText());
                Date dtEnd = dateTimeFormat.parse(txtDay.getText() + " " + txtEndDateTime.getText());

                if (dtStart.getTime() - dtEnd.getTime() >= 0) {
                    PSDUtils.createTipDialog(getContext(), "结束时间 必须大于 开始时间");
                    result = false;
                }
            }
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * Copies the raw view texts under cDay, cStartDateTime, cEndDateTime and cMemo; the times stay
     * as 'HH:mm' labels and are not joined with the day.
     */
    public JSONObject collectData() {
        JSONObject result = new JSONObject();
        try {
            result.put("cDay", txtDay.getText().toString());
            result.put("cStartDateTime", txtStartDateTime.getText().toString());
            result.put("cEndDateTime", txtEndDateTime.getText().toString());
            result.put("cMemo", txtMemo.getContentText().toString());
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    protected TitleBar createTitleBar() {
        // Returns null instead of a TitleBar; the page is hosted as a tab inside MainFragment's
        // pager.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.other_info;
    }
}
