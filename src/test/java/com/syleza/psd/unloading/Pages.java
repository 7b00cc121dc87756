/*
 * Shared steps for the unloading tests: read the title, load an order by code, confirm a submit,
 * each waiting for the page's result.
 */
package com.syleza.psd.unloading;

import android.view.ViewGroup;
import android.widget.TextView;

import com.syleza.psd.AppTest;
import com.syleza.psd.R;

/** Taps and dialogs on the pages of this area, as a user works them. */
abstract class Pages extends AppTest {

    /** The page title in the title bar. */
    protected String title() {
        // Tied to the layout: second child of the root view's first child.
        return ((TextView) ((ViewGroup) ((ViewGroup) page.getView()).getChildAt(0)).getChildAt(1)).getText().toString();
    }

    /** Types the number and taps the search button, then waits for the order. */
    protected void search(String code) {
        ((TextView) activity.findViewById(R.id.txt_cCode)).setText(code);
        tap(R.id.btn_Search);
        // Waits until the surplus quantity is filled in for that code.
        waitFor(() -> text(R.id.txt_cCode).equals(code) && !text(R.id.txt_cSurplusQuiantity).isEmpty());
    }

    /** Confirms "是否提交?" and waits for the server's answer. */
    protected static void confirmAndWait() {
        yes();
        waitFor(() -> !"正在提交,请稍等...".equals(dialogMessage()));
    }
}
