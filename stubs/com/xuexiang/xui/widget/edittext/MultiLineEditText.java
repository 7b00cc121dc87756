// Stand-in for XUI's MultiLineEditText: a multi-line text field read and written as a String.
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A bare EditText in this stub, with no character counter under it, unlike XUI's
 * MultiLineEditText.
 */
public class MultiLineEditText extends AppCompatEditText {

    public MultiLineEditText(Context context) {
        this(context, null);
    }

    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setGravity(Gravity.TOP | Gravity.START);
        setMinLines(3);
    }

    public String getContentText() {
        return getText().toString();
    }

    public void setContentText(String content) {
        setText(content);
    }
}
