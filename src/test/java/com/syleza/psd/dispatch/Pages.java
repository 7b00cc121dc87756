/*
 * Adds dispatch steps on top of AppTest's page helpers. search types a note code and waits out the
 * loading tip, and submit confirms and waits out the submitting tip. tab and tick reach child
 * fragments and people rows of the open page. Both waits go through settle, which ends once the
 * named busy tip has closed or been replaced.
 */
package com.syleza.psd.dispatch;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syleza.psd.AppTest;
import com.syleza.psd.R;

import java.util.ArrayList;
import java.util.List;

/** Taps and dialogs on the dispatch pages, as a user works them. */
abstract class Pages extends AppTest {

    /** Runs the looper until the tip with that text is no longer open. */
    protected static void settle(String busy) {
        // The condition holds as soon as the message differs or the dialog is hidden, so a reply
        // that swaps the busy tip for another message also ends the wait.
        waitFor(() -> !(busy.equals(dialogMessage()) && dialog().isShowing()));
    }

    /** Types the number, taps 查询 and waits for the note. */
    protected void search(String code) {
        type(R.id.dis_info_cDLCode, code);
        tap(R.id.dis_info_btn_cSearch);
        settle("正在加载,请稍等...");
    }

    /** Taps an item of the page's bottom menu. */
    protected void menu(int itemId) {
        menu(R.id.main_menu, itemId);
    }

    /** Taps 提交, confirms and waits for the reply; returns the tip shown. */
    protected String submit(int menuId, int itemId) {
        menu(menuId, itemId);
        // Any other message means the page refused before asking, for example a note already
        // checked, and that tip is returned without confirming.
        if (!"是否提交?".equals(dialogMessage())) {
            return dialogMessage();
        }
        yes();
        settle("正在提交,请稍等...");
        return dialogMessage();
    }

    /** The n-th child page of that class (a page may hold several, e.g. two people lists). */
    protected <T extends Fragment> T tab(Class<T> type, int n) {
        // Matches are counted in the child manager's order, so n indexes into that order. An n
        // past the last match throws IndexOutOfBoundsException.
        List<T> found = new ArrayList<>();
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
        }
        return found.get(n);
    }

    /** Ticks the people at these positions of a people list (the name toggles its box). */
    protected static void tick(Fragment people, int... positions) {
        for (int position : positions) {
            // Tapping the name toggles the box, so ticking a person who is already ticked unticks
            // them.
            tap(row(people, R.id.select_user, position).findViewById(R.id.item_cUserName));
        }
    }

    protected static String rowText(Fragment tab, int listId, int position, int id) {
        View row = row(tab, listId, position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
