/*
 * Works the 杂项 page: pick a start and an end time from quarter-hour lists, write a memo, tick work
 * items and people, and submit. openOther waits until the page has its three child fragments and
 * both lists hold three rows, so every test starts with the lists loaded. The submit tip names the
 * first check that fails, in this order: start time, end after start, work item, person.
 */
package com.syleza.psd.unloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.ListView;

import com.syleza.psd.R;
import com.syleza.psd.fragment.other.UserFragment;
import com.syleza.psd.fragment.other.WorkTypeFragment;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

import org.junit.Test;

/** 杂项: day, start and end time, memo, work items and people, submitted to api/Other/action. */
public class OtherWorkTest extends Pages {

    private void openOther() {
        open("杂项");
        waitFor(() -> page.getChildFragmentManager().getFragments().size() == 3
                && rows(tab(WorkTypeFragment.class), R.id.other_work_list) == 3
                && rows(tab(UserFragment.class), R.id.user_multi_select) == 3);
    }

    /** Picks the time slot at that position in the picker that the field opens. */
    private void pick(int field, int slot) {
        tap(field);
        // Checking an item of the picker's list and confirming sets the field to that slot's time.
        dialog().getListView().setItemChecked(slot, true);
        yes();
    }

    private String submitTip() {
        tap(R.id.menu_action);
        return dialogMessage();
    }

    @Test
    public void aMiscellaneousWorkSessionIsRecorded() {
        openOther();
        tap(R.id.menu_clear);
        // Slot 32 is 32 × 15 min = 08:00, and slot 38 is 38 × 15 min = 09:30, which the end field
        // shows.
        pick(R.id.txt_cStartDateTime, 32);
        pick(R.id.txt_cEndDateTime, 38);
        assertEquals("09:30", text(R.id.txt_cEndDateTime));
        ((MultiLineEditText) activity.findViewById(R.id.txt_cMemo)).setContentText("清扫一号库");
        tap(row(tab(WorkTypeFragment.class), R.id.other_work_list, 0).findViewById(R.id.item_Select));
        // People rows are selected by tapping the row itself, and a selected row reports
        // isSelected.
        tap(row(tab(UserFragment.class), R.id.user_multi_select, 1));
        assertEquals("是否提交?", submitTip());
        confirmAndWait();
        assertEquals("提交成功!", dialogMessage());
        // After a successful submit the start time, the work item tick and the person selection
        // are all cleared.
        assertEquals("", text(R.id.txt_cStartDateTime));
        assertFalse(((CheckBox) row(tab(WorkTypeFragment.class), R.id.other_work_list, 0).findViewById(R.id.item_Select)).isChecked());
        assertFalse(row(tab(UserFragment.class), R.id.user_multi_select, 1).isSelected());

        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        // The success tip is still showing after the page has been removed.
        assertEquals("提交成功!", dialogMessage());
    }

    @Test
    public void timesComeInQuarterHourSlotsAndTheEndMustFollowTheStart() {
        openOther();
        assertEquals("请选择 开始时间", submitTip());
        tap(R.id.txt_cStartDateTime);
        ListView slots = dialog().getListView();
        // 96 slots cover a day at 15 min each, so slot 5 is 01:15 and slot 95 is 23:45.
        assertEquals(96, slots.getCount());
        assertEquals("00:00 01:15 23:45", slots.getItemAtPosition(0) + " " + slots.getItemAtPosition(5) + " " + slots.getItemAtPosition(95));
        slots.setItemChecked(32, true);
        yes();

        // An end equal to the start (slot 32) or before it (slot 31) is refused. Slot 33, 08:15,
        // passes on to the next check.
        pick(R.id.txt_cEndDateTime, 32);
        assertEquals("结束时间 必须大于 开始时间", submitTip());
        pick(R.id.txt_cEndDateTime, 31);
        assertEquals("结束时间 必须大于 开始时间", submitTip());
        pick(R.id.txt_cEndDateTime, 33);
        assertEquals("请选择 杂项", submitTip());
        tap(row(tab(WorkTypeFragment.class), R.id.other_work_list, 2).findViewById(R.id.item_Select));
        assertEquals("请选择 人员", submitTip());
    }

    @Test
    public void leavingThePageBeforeItsListsArriveShowsNothing() {
        open("杂项");
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        // Waits 2 s of wall time so the list replies have time to arrive. With the page already
        // removed, no tip may open.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(null, dialogMessage());
    }
}
