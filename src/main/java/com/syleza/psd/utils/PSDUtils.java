/*
 * Shared helpers: a tip dialog, Base64 encoding of text, and lenient conversions of any object to
 * int, String or double with a fallback default.
 */
package com.syleza.psd.utils;

import android.content.Context;
import android.os.Build;

import com.syleza.psd.R;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.Base64;

public class PSDUtils {

    public static MaterialDialog createTipDialog(Context context, String message) {
        // Semicolons become line breaks, so a;b shows on two lines; the dialog is already shown
        // when it is returned.
        return new MaterialDialog.Builder(context)
            .iconRes(R.drawable.icon_tip)
            .title("系统提示")
            .content(message.replace(";","\n"))
            .positiveText("确定")
            .show();
    }

    public static String base64Encode(String origin) {
        String result = "";

        try {
            // java.util.Base64 exists only from API 26, so older devices get an empty string, as
            // do encoding failures; ab encodes to YWI=.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                result = Base64.getEncoder().encodeToString(origin.getBytes("utf-8"));
            }
        }
        catch (Exception e) {
        }

        return result;
    }

    public static int toInt(Object obj, int result) {
        try {
            int ret = result;

            // null or an empty toString() gives the default; 12 gives 12, while abc or a
            // space-padded 12 throws NumberFormatException to the caller.
            if (obj != null && obj.toString().length() > 0) {
                ret = Integer.parseInt(obj.toString());
            }

            return ret;
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    public static String asString(Object obj, String result) {
        try {
            String ret = result;

            if (obj != null && obj.toString().length() > 0) {
                ret = obj.toString();
            }

            return ret;
        }
        catch (Exception ex) {
            throw ex;
        }
    }

    public static double toDouble(Object obj, double result) {
        try {
            double ret = result;

            // Follows the same rule as toInt: 2.5 gives 2.5, and unparsable text throws
            // NumberFormatException.
            if (obj != null && obj.toString().length() > 0) {
                ret = Double.parseDouble(obj.toString());
            }

            return ret;
        }
        catch (Exception ex) {
            throw ex;
        }
    }
}
