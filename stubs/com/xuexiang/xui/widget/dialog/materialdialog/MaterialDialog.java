// Stand-in for XUI's MaterialDialog: an AlertDialog with title, icon, message, an optional input field or progress bar, and an OK button.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class MaterialDialog extends AlertDialog {

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private EditText mInput;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        setMessage(builder.content);
        if (builder.iconRes != 0) {
            setIcon(builder.iconRes);
        }
        setCancelable(builder.cancelable);
        int pad = (int) (20 * builder.context.getResources().getDisplayMetrics().density);
        if (builder.inputCallback != null) {
            mInput = new EditText(builder.context);
            mInput.setHint(builder.inputHint);
            mInput.setText(builder.inputPrefill);
            if (builder.inputType != -1) {
                mInput.setInputType(builder.inputType);
            }
            setView(mInput, pad, 0, pad, 0);
        } else if (builder.progress) {
            // The bar is held in no field, so its progress cannot change after show; XUI's
            // MaterialDialog has setProgress and incrementProgress for that.
            ProgressBar bar;
            if (builder.progressIndeterminate) {
                bar = new ProgressBar(builder.context);
            } else {
                bar = new ProgressBar(builder.context, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(builder.progressMax);
            }
            bar.setIndeterminate(builder.progressIndeterminate);
            LinearLayout box = new LinearLayout(builder.context);
            box.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            setView(box, pad, pad, pad, pad);
        }
        if (builder.positiveText != null || builder.inputCallback != null) {
            InputCallback callback = builder.inputCallback;
            setButton(BUTTON_POSITIVE, builder.positiveText != null ? builder.positiveText : "确定", (d, which) -> {
                if (callback != null) {
                    callback.onInput(this, mInput.getText());
                }
            });
        }
    }

    public static class Builder {
        final Context context;
        CharSequence title;
        CharSequence content;
        int iconRes;
        boolean cancelable = true;
        boolean progress;
        boolean progressIndeterminate;
        int progressMax;
        CharSequence positiveText;
        CharSequence inputHint;
        CharSequence inputPrefill;
        int inputType = -1;
        InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        /** title(string resource) */
        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        /** content(string resource) */
        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        /** iconRes(drawable resource) */
        public Builder iconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /** limitIconToDefaultSize(): the AlertDialog already draws its icon at the default size. */
        public Builder limitIconToDefaultSize() {
            return this;
        }

        /** progress(indeterminate, max) */
        public Builder progress(boolean indeterminate, int max) {
            this.progress = true;
            this.progressIndeterminate = indeterminate;
            this.progressMax = max;
            return this;
        }

        /** cancelable(flag) */
        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** positiveText(text) */
        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder inputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
