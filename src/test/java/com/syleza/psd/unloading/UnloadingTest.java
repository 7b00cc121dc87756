/*
 * Runs each unloading page end to end against the test server: open the page, load an order, look
 * at its history record, fill the next order, give its first work to people, submit, and load the
 * order again to see the new in-quantity. One test loads the order by a scanner broadcast instead
 * of typing, and two reopen a record and submit it again.
 */
package com.syleza.psd.unloading;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.syleza.psd.R;
import com.syleza.psd.fragment.rdin01.HistoryList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 卸槽车进罐, 卸槽车进桶 and 卸桶装: load an order, fill it, give the work to people, submit; history. */
public class UnloadingTest extends Pages {

    /** Ticks the people (by position in 选人) on the first work and goes back to the order. */
    private void givePeople(Class<? extends Fragment> workTab, Class<? extends Fragment> peopleTab, int... people) {
        tap(row(tab(workTab), R.id.worktypeList, 0).findViewById(R.id.item_WorkName));
        for (int person : people) {
            tap(row(tab(peopleTab), R.id.select_user, person).findViewById(R.id.item_Select));
        }
        tap(R.id.menu_select_back);
    }

    /** Opens the order's history record (shown when the field reads the record's value), then searches the next, empty order. */
    private void leaveAHistoryRecordFor(String order, int field, String recorded, String next) {
        search(order);
        tap(row(tab(HistoryList.class), R.id.worktypeList, 0).findViewById(R.id.itemText));
        waitFor(() -> text(field).equals(recorded));
        search(next);
        // An in-quantity of 0.000 shows the next order has loaded with nothing unloaded yet.
        waitFor(() -> text(R.id.txt_cInQuantity).equals("0.000"));
    }

    private void submit() {
        tap(R.id.menu_action);
        // A submit always asks first; confirmAndWait then waits past the progress tip.
        assertEquals("是否提交?", dialogMessage());
        confirmAndWait();
        assertEquals("提交成功!", dialogMessage());
    }

    @Test
    public void aTankTruckGoesIntoTheTank() {
        open("卸槽车进罐");
        leaveAHistoryRecordFor("PO0101", R.id.txt_cSecondaryQuantity1, "10.0", "PO0102");
        tap(R.id.txt_cSecondaryQuantity1);
        answer("12");
        givePeople(com.syleza.psd.fragment.rdin01.WorkType.class, com.syleza.psd.fragment.rdin01.UserList.class, 0, 1);
        // The work row lists its people after a line break, joined by 、.
        assertEquals("卸车进罐\r\n赵一、钱二", text(R.id.item_WorkName));
        submit();
        // A successful submit clears the order code.
        assertEquals("", text(R.id.txt_cCode));

        search("PO0102");
        // Loading the order again shows the 12 just submitted, formatted to three decimals.
        assertEquals("12.000", text(R.id.txt_cInQuantity));
    }

    @Test
    public void aScannedTankOrderReopensItsHistoryRecordAndSubmitsItAgain() {
        open("卸槽车进罐");
        // Sends the scanner broadcast the page listens for; only the part before the first || ends
        // up as the order code.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", "PO0101||pupo|7"));
        waitFor(() -> text(R.id.txt_cCode).equals("PO0101"));

        tap(row(tab(HistoryList.class), R.id.worktypeList, 0).findViewById(R.id.itemText));
        waitFor(() -> text(R.id.txt_cSecondaryQuantity1).equals("10.0"));
        tap(R.id.txt_cSecondaryQuantity1);
        answer("12");
        submit();

        search("PO0101");
        assertEquals("12.000", text(R.id.txt_cInQuantity));
        // Resubmitting a reopened record keeps one history row rather than adding another.
        assertEquals(1, rows(tab(HistoryList.class), R.id.worktypeList));
    }

    @Test
    public void aTankTruckGoesIntoBarrels() {
        open("卸槽车进桶");
        leaveAHistoryRecordFor("PO0201", R.id.txt_cSecondaryQuantity, "10.5", "PO0202");
        tap(R.id.txt_cSecondaryQuantity);
        answer("2.1");
        tap(R.id.txt_cWeight);
        answer("200");
        givePeople(com.syleza.psd.fragment.rdin02.WorkType.class, com.syleza.psd.fragment.rdin02.UserList.class, 1);
        submit();

        search("PO0202");
        // The in-quantity is the 2.1 unload weight, not the barrel count.
        assertEquals("2.100", text(R.id.txt_cInQuantity));
    }

    @Test
    public void aBarrelRecordReopensWithItsQuantitiesAndTheSubmitClearsTheHistoryList() {
        open("卸槽车进桶");
        search("PO0201");
        tap(row(tab(HistoryList.class), R.id.worktypeList, 0).findViewById(R.id.itemText));
        waitFor(() -> text(R.id.txt_cSecondaryQuantity).equals("10.5"));
        assertEquals("52.0", text(R.id.txt_cPiece));
        assertEquals("200.0", text(R.id.txt_cWeight));
        // A reopened record shows the leftover as stored, 100, unlike the 100.0 the page computes.
        assertEquals("100", text(R.id.txt_cSYQuantity));
        submit();
        // After the record is submitted the order has no history rows left.
        assertEquals(0, rows(tab(HistoryList.class), R.id.worktypeList));
    }

    @Test
    public void drumsAreUnloaded() {
        open("卸桶装");
        leaveAHistoryRecordFor("PO0301", R.id.txt_cWeight, "180.0", "PO0302");
        tap(R.id.txt_cWeight);
        answer("180");
        tap(R.id.txt_cPiece);
        answer("20");
        givePeople(com.syleza.psd.fragment.rdin03.WorkType.class, com.syleza.psd.fragment.rdin03.UserList.class, 0);
        assertEquals("卸桶装", title());
        submit();

        search("PO0302");
        // 3.600 matches 180 × 20 / 1000 from the two fields just typed.
        assertEquals("3.600", text(R.id.txt_cInQuantity));
    }
}
