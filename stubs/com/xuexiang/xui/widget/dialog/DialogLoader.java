// Stand-in for XUI's DialogLoader: shows confirm dialogs (message, yes and no buttons) as AlertDialogs.
package com.xuexiang.xui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogLoader {
    private static final DialogLoader sInstance = new DialogLoader();

    public static DialogLoader getInstance() {
        return sInstance;
    }

    public Dialog showConfirmDialog(Context context, String content, String positiveText, DialogInterface.OnClickListener positiveListener,
                                    String negativeText, DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }

    /** showConfirmDialog without a listener for the no button: it only closes the dialog. */
    public Dialog showConfirmDialog(Context context, String content, String positiveText, DialogInterface.OnClickListener positiveListener, String negativeText) {
        return showConfirmDialog(context, content, positiveText, positiveListener, negativeText, null);
    }
}
