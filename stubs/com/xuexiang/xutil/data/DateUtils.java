// Stand-in for the XUtil library: date formatting.
package com.xuexiang.xutil.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
    /** The day format yyyy-MM-dd, one per thread. */
    public static final ThreadLocal<SimpleDateFormat> yyyyMMdd = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    private DateUtils() {
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}
