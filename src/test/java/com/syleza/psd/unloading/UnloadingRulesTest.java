/*
 * Checks the rules behind the unloading pages through the UI: how a work's quantity is split among
 * its people, how barrels and leftover follow from the weights, and how a failed request shows its
 * error and closes the waiting tip. The server-down tests stop the test server partway, so later
 * requests fail with Connection refused.
 */
package com.syleza.psd.unloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syleza.psd.R;
import com.syleza.psd.fragment.rdin01.HistoryList;
import com.syleza.psd.fragment.rdin01.RecipeUserList;
import com.syleza.psd.fragment.rdin01.UserList;
import com.syleza.psd.fragment.rdin01.WorkType;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The rules the unloading jobs rest on: shares, barrels and leftover, error replies. */
public class UnloadingRulesTest extends Pages {

    /**
     * Joins the quantity text of every share row in the recipe-user tab with spaces, so one
     * assertion checks all the shares in order.
     */
    private String shares() {
        StringBuilder shares = new StringBuilder();
        for (int i = 0; i < rows(tab(RecipeUserList.class), R.id.detaillist); i++) {
            shares.append(((TextView) row(tab(RecipeUserList.class), R.id.detaillist, i).findViewById(R.id.item_cQuantity)).getText()).append(' ');
        }
        return shares.toString().trim();
    }

    private View share(int position, int id) {
        return row(tab(RecipeUserList.class), R.id.detaillist, position).findViewById(id);
    }

    @Test
    public void theSharesOfAWorkAddUpWithFixedAndAveragedPeople() {
        open("卸槽车进罐");
        search("PO0102");
        tap(R.id.txt_cSecondaryQuantity1);
        answer("10");
        tap(row(tab(WorkType.class), R.id.worktypeList, 0).findViewById(R.id.item_WorkName));
        assertEquals("卸车进罐", title());
        tap(row(tab(UserList.class), R.id.select_user, 0).findViewById(R.id.item_Select));
        tap(row(tab(UserList.class), R.id.select_user, 1).findViewById(R.id.item_Select));
        // Tapping the person's name ticks them just as the tick box does, since three shares
        // follow.
        tap(row(tab(UserList.class), R.id.select_user, 2).findViewById(R.id.item_cUserName));
        // 10 over three averaged people: two get 3.333 and the last takes the rest, 10 − 2 × 3.333
        // = 3.334, so the shares add up to exactly 10.
        assertEquals("3.333(吨) 3.333(吨) 3.334(吨)", shares());

        tap(share(1, R.id.item_cQuantity));
        answer("0");
        // A zero share is refused with a message.
        assertEquals("数量必须大于0", dialogMessage());
        tap(share(1, R.id.item_cQuantity));
        answer("4");
        // Fixing person 1 at 4 leaves 6 for the other two, 3.0 each, and clears that row's tick,
        // which marks a share as averaged.
        assertEquals("3.0(吨) 4.0(吨) 3.0(吨)", shares());
        assertFalse(((CheckBox) share(1, R.id.item_Select)).isChecked());

        tap(share(1, R.id.item_Select));
        // Ticking it again returns all three to the even split.
        assertEquals("3.333(吨) 3.333(吨) 3.334(吨)", shares());

        tap(share(2, R.id.item_Delete));
        yes();
        // Deleting the third share after confirming splits 10 between the two left, 5.0 each, and
        // unticks that person in the people tab.
        assertEquals("5.0(吨) 5.0(吨)", shares());
        assertFalse(((CheckBox) row(tab(UserList.class), R.id.select_user, 2).findViewById(R.id.item_Select)).isChecked());
    }

    @Test
    public void barrelsAndLeftoverFollowFromTheUnloadWeightAndTheBarrelSize() {
        open("卸槽车进桶");
        search("PO0202");
        tap(R.id.txt_cWeight);
        // The barrel size can't be typed before the total unload weight, and the first work's More
        // button asks for that weight too.
        assertEquals("请先输入 本次卸车总重量(吨)", dialogMessage());
        tap(row(tab(com.syleza.psd.fragment.rdin02.WorkType.class), R.id.worktypeList, 0).findViewById(R.id.item_More));
        assertEquals("请输入 本次卸车重量(吨)", dialogMessage());

        tap(R.id.txt_cSecondaryQuantity);
        assertEquals(InputType.TYPE_CLASS_NUMBER, input().getInputType() & InputType.TYPE_MASK_CLASS);
        answer("10.5");
        tap(R.id.txt_cWeight);
        answer("200");
        // 10.5 tonnes is 10500, which fills 52 whole barrels of 200 (10500 / 200 = 52.5) and
        // leaves 10500 − 52 × 200 = 100.
        assertEquals("52.0", text(R.id.txt_cPiece));
        assertEquals("100.0", text(R.id.txt_cSYQuantity));

        tap(R.id.txt_cSecondaryQuantity);
        assertEquals("10.5", input().getText().toString());
        answer("10");
        // With 10 the split is even: 10000 / 200 = 50 barrels and nothing left.
        assertEquals("50.0", text(R.id.txt_cPiece));
        assertEquals("0.0", text(R.id.txt_cSYQuantity));
    }

    @Test
    public void anErrorReplyShowsItsMessageAndClosesTheWaitingTip() {
        open("卸桶装");
        ((TextView) activity.findViewById(R.id.txt_cCode)).setText("PO9999");
        tap(R.id.btn_Search);
        waitFor(() -> "单据不存在".equals(dialogMessage()));

        search("PO0302");
        tap(R.id.txt_cWeight);
        answer("180");
        assertEquals("27.78", text(R.id.txt_cPiece));
        tap(row(tab(com.syleza.psd.fragment.rdin03.WorkType.class), R.id.worktypeList, 0).findViewById(R.id.item_WorkName));
        tap(row(tab(com.syleza.psd.fragment.rdin03.UserList.class), R.id.select_user, 0).findViewById(R.id.item_Select));
        tap(R.id.menu_select_back);
        server.stop();
        tap(R.id.menu_action);
        yes();
        waitFor(() -> !"正在提交,请稍等...".equals(dialogMessage()));
        assertEquals("Connection refused", dialogMessage());
        // After the error, no shown dialog may still be a visible waiting tip.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && "正在提交,请稍等...".equals(String.valueOf(shadowOf((AlertDialog) shown).getMessage())));
        }
    }

    /** Opens the page's order that has a history record, types the fields' values and gives the first work to a person; then taps the record while the server is down, and submits. */
    private void failToOpenTheRecordAndSubmit(String pageName, String order, Class<? extends Fragment> workTab, Class<? extends Fragment> peopleTab, Object... fieldsAndValues) {
        open(pageName);
        search(order);
        // fieldsAndValues alternates a view id and the text to answer for it, so it must have an
        // even length.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            tap((Integer) fieldsAndValues[i]);
            answer((String) fieldsAndValues[i + 1]);
        }
        tap(row(tab(workTab), R.id.worktypeList, 0).findViewById(R.id.item_WorkName));
        tap(row(tab(peopleTab), R.id.select_user, 0).findViewById(R.id.item_Select));
        tap(R.id.menu_select_back);
        server.stop();
        // The record tap fails with Connection refused, and the page must still allow a submit,
        // which then fails the same way.
        tap(row(tab(HistoryList.class), R.id.worktypeList, 0).findViewById(R.id.itemText));
        waitFor(() -> "Connection refused".equals(dialogMessage()));
        tap(R.id.menu_action);
        confirmAndWait();
        assertEquals("Connection refused", dialogMessage());
    }

    @Test
    public void aTankRecordThatFailsToLoadLeavesTheOrderANewRecord() {
        failToOpenTheRecordAndSubmit("卸槽车进罐", "PO0101", WorkType.class, UserList.class, R.id.txt_cSecondaryQuantity1, "12");
    }

    @Test
    public void aBarrelRecordThatFailsToLoadLeavesTheOrderANewRecord() {
        failToOpenTheRecordAndSubmit("卸槽车进桶", "PO0201", com.syleza.psd.fragment.rdin02.WorkType.class, com.syleza.psd.fragment.rdin02.UserList.class,
                R.id.txt_cSecondaryQuantity, "2.1", R.id.txt_cWeight, "200");
    }

    @Test
    public void aDrumRecordThatFailsToLoadLeavesTheOrderANewRecord() {
        failToOpenTheRecordAndSubmit("卸桶装", "PO0301", com.syleza.psd.fragment.rdin03.WorkType.class, com.syleza.psd.fragment.rdin03.UserList.class,
                R.id.txt_cWeight, "180", R.id.txt_cPiece, "20");
    }
}
