package com.syleza.psd.unloading;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syleza.psd.AppTest;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseActivity;

import org.robolectric.shadows.ShadowAlertDialog;

/** Taps and dialogs on the pages of this area, as a user works them. */
abstract class Pages extends AppTest {
    protected BaseActivity activity;
    protected Fragment page;

    protected void open(String name) {
        activity = openFromHome(name);
        page = topPage(activity);
    }

    /** The child page of that class (one of the tabs). */
    protected <T extends Fragment> T tab(Class<T> type) {
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void tap(int id) {
        tap(activity.findViewById(id));
    }

    /** Types the number and taps the search button, then waits for the order. */
    protected void search(String code) {
        ((TextView) activity.findViewById(R.id.txt_cCode)).setText(code);
        tap(R.id.btn_Search);
        waitFor(() -> text(R.id.txt_cCode).equals(code) && !text(R.id.txt_cSurplusQuiantity).isEmpty());
    }

    /** The page title in the title bar. */
    protected String title() {
        return ((TextView) ((ViewGroup) ((ViewGroup) page.getView()).getChildAt(0)).getChildAt(1)).getText().toString();
    }

    /** The row at that position of a list on a tab. */
    protected View row(Fragment tab, int listId, int position) {
        ViewGroup list = tab.getView().findViewById(listId);
        return list.getChildAt(position);
    }

    protected int rows(Fragment tab, int listId) {
        return ((ViewGroup) tab.getView().findViewById(listId)).getChildCount();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The input field of the dialog shown last. */
    protected static EditText input() {
        return find(dialog().getWindow().getDecorView(), EditText.class);
    }

    /** Types the text into the input dialog shown last and taps its OK button. */
    protected static void answer(String text) {
        input().setText(text);
        yes();
    }

    protected static void yes() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms "是否提交?" and waits for the server's answer. */
    protected static void confirmAndWait() {
        yes();
        waitFor(() -> !"正在提交,请稍等...".equals(dialogMessage()));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
