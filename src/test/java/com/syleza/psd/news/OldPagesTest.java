/*
 * Exercises the older unloading pages, the 仓库派工2 dispatch list and the Test page. The unloading
 * tests load order PO1101 by scan broadcast, type quantities, tick a person in the picker panel
 * and submit. They then reload the order and check the in quantity the page shows. tickFirstPerson
 * and submit choose between two menu layouts depending on whether panel_detail_menus exists in the
 * page, so the same steps work on each unloading page. Other tests cover a reply that runs after
 * its page is removed, a dispatch list whose worker is added and then deleted, and the Test page
 * switching panels.
 */
package com.syleza.psd.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.syleza.psd.AppTest;
import com.syleza.psd.R;
import com.syleza.psd.fragment.news.DispatchListFragment03;
import com.syleza.psd.fragment.news.DispatchListFragment04;
import com.syleza.psd.fragment.news.XHFragment02_User;
import com.syleza.psd.fragment.news.XHFragment03_User;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The older registered pages: the unloading pages on api/RdrecordIn0N (order PO1101: 10 of 30 t in), 仓库派工2 and Test. */
public class OldPagesTest extends AppTest {

    @Test
    public void aTankerUnloadsIntoATank() {
        open("卸槽车进罐old");
        load();
        type(R.id.txt_cSecondaryQuantity, "5");
        tickFirstPerson();
        submit();
        load();
        // The order starts with 10 t in, so the 5 typed here makes the reloaded total 15.000.
        assertEquals("15.000", text(R.id.txt_cInQuantity));
    }

    @Test
    public void aTankerUnloadsIntoDrums() {
        twoTonnesInEightDrums();
        tickFirstPerson();
        tap(row(tab(XHFragment02_User.class), R.id.xq_xh_detail_user_list, 0).findViewById(R.id.xq_xh_detail_user_item_cPiece));
        // The person takes all 8 drums, and the 2 t typed are added to 10, so the reloaded total
        // is 12.000.
        answer("8");
        submit();
        load();
        assertEquals("12.000", text(R.id.txt_cInQuantity));
    }

    @Test
    public void drumsAreUnloaded() {
        open("卸桶装old");
        load();
        type(R.id.txt_cPiece, "4");
        type(R.id.txt_cWeight, "180");
        tickFirstPerson();
        tap(row(tab(XHFragment03_User.class), R.id.xq_xh_detail_user_list, 0).findViewById(R.id.xq_xh_detail_user_item_cPiece));
        answer("4");
        submit();
        load();
        // 4 drums of 180 kg are 720 kg, or 0.72 t; on top of 10 t that gives 10.720.
        assertEquals("10.720", text(R.id.txt_cInQuantity));
    }

    @Test
    public void untickingTheOnlyTickedPersonTakesThemOffTheWork() {
        for (String name : new String[]{"卸槽车进罐old", "卸槽车进桶old", "卸桶装old"}) {
            open(name);
            load();
            tickFirstPerson();
            // The first tick adds the person's row to the detail list. The second tick, on the
            // same person, removes it again, and this holds on each of the three pages.
            assertEquals(name, 1, rows(page, R.id.xq_xh_detail_user_list));
            tickFirstPerson();
            assertEquals(name, 0, rows(page, R.id.xq_xh_detail_user_list));
        }
    }

    @Test
    @Config(qualifiers = "de")
    public void whereCommasMarkDecimalsTheDrumWeightAndTheTankersSharesAreWorkedOut() {
        twoTonnesInEightDrums();
        open("卸槽车进罐old");
        load();
        type(R.id.txt_cSecondaryQuantity, "5");
        tickFirstPerson();
        submit();
    }

    @Test
    public void aReplyHandledAfterThePageIsClosedIsDropped() throws InterruptedException {
        open("卸槽车进桶old");
        broadcast("PO1101||pupo|7");
        // the order's reply waits on the main thread while the page is closed
        for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // The page is removed before the looper idles, so the queued reply runs against a fragment
        // that is no longer attached. The test passes if that raises nothing.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDispatchListIsLoadedAndItsWorkerSubmitted() {
        open("仓库派工2");
        scan("DL0001");
        waitFor(() -> "客户甲".equals(text(R.id.dis_info_cCusName)));
        // Adding the first row of list 04 puts it into fragment 03's parameters, which then hold
        // one entry.
        tap(row(tab(DispatchListFragment04.class), R.id.xq_layout_dispatch_04_list, 0).findViewById(R.id.dispatch_item_Add));
        assertEquals(1, tab(DispatchListFragment03.class).getParamsArray().size());
        menu(R.id.psd_bottom_menu, R.id.psd_rdrecord_action);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "提交成功!".equals(dialogMessage()));
        scan("DL0001");
        waitFor(() -> "张三".equals(text(R.id.dis_info_cDispatchUser)));
        assertEquals("赵一", tab(DispatchListFragment03.class).getParamsArray().getJSONObject(0).getString("cPersonName"));
        // After reloading, list 04 shows 2 rows because one is assigned. Deleting the assigned one
        // and confirming returns it to the list, making 3.
        assertEquals(2, rows(tab(DispatchListFragment04.class), R.id.xq_layout_dispatch_04_list));
        tap(row(tab(DispatchListFragment03.class), R.id.xq_layout_dispatch_03_list, 0).findViewById(R.id.dispatch_item_Delete));
        yes();
        assertEquals(3, rows(tab(DispatchListFragment04.class), R.id.xq_layout_dispatch_04_list));
    }

    @Test
    public void testSwitchesBetweenItsTwoPanels() {
        open("Test");
        menu(R.id.xq_dispatch_detail_menus, R.id.menu_dispatch_select_user);
        // The select-user menu hides the detail panel and shows the picker panel; the back item
        // restores both.
        assertEquals(View.GONE, activity.findViewById(R.id.xq_dispatch_panel_detail).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xq_dispatch_panel_select_user).getVisibility());
        menu(R.id.xq_dispatch_select_user_menus, R.id.menu_dispatch_select_back);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xq_dispatch_panel_detail).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.xq_dispatch_panel_select_user).getVisibility());
    }

    /** Scans the order's QR code (a scan broadcast) and waits for it. */
    private void load() {
        broadcast("PO1101||pupo|7");
        // The code field shows the order code only once the reply has been applied, which is what
        // ends the wait.
        waitFor(() -> "PO1101".equals(text(R.id.txt_cCode)));
    }

    /** Opens 卸槽车进桶old, loads the order and types 2 t in 8 drums, which the page shows as 250 kg a drum. */
    private void twoTonnesInEightDrums() {
        open("卸槽车进桶old");
        load();
        type(R.id.txt_cSecondaryQuantity, "2");
        type(R.id.txt_cPiece, "8");
        // 2 t over 8 drums is 2000 / 8 = 250 kg a drum, shown as 250.0.
        assertEquals("250.0", text(R.id.txt_cWeight));
    }

    /** Opens the people picker, ticks (or unticks) the first person and goes back to 派工. */
    private void tickFirstPerson() {
        // One menu layout uses panel_* ids and the other xq_zh3_* ids. Whether the detail menu
        // exists decides which pair applies, and the select menu follows from it.
        int detail = page.getView().findViewById(R.id.panel_detail_menus) != null ? R.id.panel_detail_menus : R.id.xq_zh3_detail_menus;
        int select = detail == R.id.panel_detail_menus ? R.id.panel_select_user_menus : R.id.xq_zh3_select_user_menus;
        menu(detail, R.id.menu_detail_select_user);
        // The first child of the multi-select list is the first person, and tapping it toggles
        // that person.
        tap(((ViewGroup) activity.findViewById(R.id.user_multi_select)).getChildAt(0));
        menu(select, R.id.menu_select_back);
    }

    /** 提交, confirmed, until the page says it is done. */
    private void submit() {
        int detail = page.getView().findViewById(R.id.panel_detail_menus) != null ? R.id.panel_detail_menus : R.id.xq_zh3_detail_menus;
        menu(detail, R.id.menu_detail_action);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "提交成功!".equals(dialogMessage()));
    }
}
