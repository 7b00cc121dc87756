/*
 * Drives each dispatch page from start to finish. Each test opens a page by its tile name and
 * loads a note, either by a scan broadcast or by a typed search. It then ticks people, fills
 * fields and submits through the confirmation dialog. Last, it loads the same note again and
 * asserts that what was entered came back. Submit returns whatever tip is showing, so a page that
 * refuses before asking for confirmation puts its own message into the failed assertion. The tab,
 * row, rowText and ticked helpers reach into child fragments of the open page, so a page must be
 * open before any of them is called.
 */
package com.syleza.psd.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.syleza.psd.R;
import com.syleza.psd.fragment.dispatch.order.Recipe;
import com.syleza.psd.fragment.dispatch.order.UserList;

import org.junit.Test;

/** The six dispatch jobs: load a note, tick and fill it, submit, and the reloaded note shows it. */
public class DispatchTest extends Pages {

    @Test
    public void aScannedDispatchNoteGetsAWorkerAndIsSubmitted() {
        open("派工/备货");
        // The note arrives as a scan broadcast instead of through search, so the loading tip has
        // to be waited out here directly.
        broadcast("XS0001||SA01|");
        settle("正在加载,请稍等...");
        assertEquals("客户甲", text(R.id.dis_info_cCusName));

        // The first person is ticked, then the first work type is chosen and confirmed. This pairs
        // them, so the recipe row's title then ends with the work type and the person in brackets.
        tick(tab(UserList.class), 0);
        tap(row(page, R.id.worktypeList, 0).findViewById(R.id.item_WorkName));
        menu(R.id.worktype_menu, R.id.menu_ok);
        assertTrue(((CheckBox) row(tab(UserList.class), R.id.select_user, 0).findViewById(R.id.item_Select)).isChecked());
        assertTrue(rowText(tab(Recipe.class), R.id.recipe_list, 0, R.id.txt_LeftTitle).endsWith("配水(赵一)"));
        assertEquals("提交成功!", submit(R.id.main_menu, R.id.menu_action));
        // After a successful submit the form is cleared, so the customer field stays empty until
        // the note is searched again.
        assertEquals("", text(R.id.dis_info_cCusName));

        // Searching the same note shows what was stored: the dispatch user is the signed-in user
        // and the recipe keeps its worker.
        search("XS0001");
        assertEquals("张三", text(R.id.dis_info_cDispatchUser));
        assertTrue(rowText(tab(Recipe.class), R.id.recipe_list, 0, R.id.txt_LeftTitle).endsWith("配水(赵一)"));
    }

    @Test
    public void aBoxTruckIsLoaded() {
        open("装厢车");
        search("XS0002");
        // Only bucket 01 is typed, yet after reloading the test expects bucket 12 to show the same
        // 5.
        type(R.id.xq_dispatch_bucket_01, "5");
        // The car page holds more than one car UserList, so index 0 picks the first of them;
        // position 1 is its second person.
        tick(tab(com.syleza.psd.fragment.dispatch.car.UserList.class, 0), 1);
        assertEquals("提交成功!", submit(R.id.main_menu, R.id.menu_action));

        search("XS0002");
        assertEquals("5", text(R.id.xq_dispatch_bucket_01));
        assertEquals("5", text(R.id.xq_dispatch_bucket_12));
        assertTrue(ticked(tab(com.syleza.psd.fragment.dispatch.car.UserList.class, 0), 1));
    }

    @Test
    public void aTankerIsLoadedWithOilForItsPeople() {
        open("装槽罐车");
        search("XS0003");
        // The storage field opens a single-choice list. Checking item 1 and confirming sets the
        // storage code shown in dis_info_storage_code.
        tap(R.id.fl_st);
        dialog().getListView().setItemChecked(1, true);
        yes();
        assertEquals("15吨罐", text(R.id.dis_info_storage_code));
        tap(row(tab(com.syleza.psd.fragment.dispatch.oil.Recipe.class, 0), R.id.recipe_list, 0).findViewById(R.id.txt_LeftTitle));
        // The detail row's quantity field opens an input dialog. Answering 25 sets the oil that
        // the reloaded recipe title reports as 25.0 KG.
        tap(row(page, R.id.recipeDetailList, 0).findViewById(R.id.item_cOtherQuantity));
        answer("25");
        menu(R.id.recipeDetailList_menu, R.id.menu_dispatch_select_back);
        // This uses the fourth oil UserList (index 3). Two people are ticked here, and the list is
        // expected to have no rows once the note is submitted.
        tick(tab(com.syleza.psd.fragment.dispatch.oil.UserList.class, 3), 0, 1);
        assertEquals("提交成功!", submit(R.id.main_menu, R.id.menu_action));
        assertEquals(0, rows(tab(com.syleza.psd.fragment.dispatch.oil.UserList.class, 3), R.id.select_user));

        search("XS0003");
        assertTrue(rowText(tab(com.syleza.psd.fragment.dispatch.oil.Recipe.class, 0), R.id.recipe_list, 0, R.id.txt_LeftTitle).endsWith("放油(KG)：25.0"));
        // After reloading, only position 1 is checked as ticked again.
        assertTrue(ticked(tab(com.syleza.psd.fragment.dispatch.oil.UserList.class, 3), 1));
    }

    @Test
    public void aCheckerMarksTheNoteAndSubmitsIt() {
        open("监督");
        search("XS0002");
        tap(row(tab(com.syleza.psd.fragment.dispatch.check.Recipe.class, 0), R.id.recipe_list, 0).findViewById(R.id.txt_LeftTitle));
        tap(row(tab(com.syleza.psd.fragment.dispatch.check.CheckList.class, 0), R.id.list, 0).findViewById(R.id.item_cName));
        type(R.id.txt_Check, "合格");
        assertEquals("提交成功!", submit(R.id.main_menu, R.id.menu_action));

        search("XS0002");
        assertEquals("张三", text(R.id.dis_info_cCheckUser));
        assertEquals("合格", text(R.id.txt_Check));
        assertTrue(((CheckBox) row(tab(com.syleza.psd.fragment.dispatch.check.CheckList.class, 0), R.id.list, 0).findViewById(R.id.item_Select)).isChecked());
        // A second submit on a note that has already been checked is refused before confirmation,
        // so submit returns that tip as it is.
        assertEquals("已监督", submit(R.id.main_menu, R.id.menu_action));
    }

    @Test
    public void theGuardReleasesACheckedNote() {
        open("保安放行");
        search("XS0005");
        assertEquals("提交成功!", submit(R.id.main_menu, R.id.menu_action));

        search("XS0005");
        assertEquals("张三", text(R.id.dis_info_cReleaseUser));
        // Loading a note that has already been released shows the released tip at once.
        assertEquals("已放行", dialogMessage());
    }

    @Test
    public void aNoteGetsItsRealQuantityAndIsVoided() {
        open("作废");
        search("XS0001");
        tap(row(tab(com.syleza.psd.fragment.dispatch.repeal.Recipe.class, 0), R.id.recipe_list, 0).findViewById(R.id.txt_LeftTitle));
        // The real quantity is confirmed in the recipe's own menu before the first submit, which
        // goes through repeal_menu and not main_menu.
        type(R.id.txt_cRealityQuantity, "700");
        menu(R.id.recipe_cancel_menu, R.id.menu_ok);
        assertEquals("提交成功!", submit(R.id.repeal_menu, R.id.menu_action));

        search("XS0001");
        tap(row(tab(com.syleza.psd.fragment.dispatch.repeal.Recipe.class, 0), R.id.recipe_list, 0).findViewById(R.id.txt_LeftTitle));
        // The stored quantity comes back as a decimal, so the 700 typed earlier reads 700.0.
        assertEquals("700.0", text(R.id.txt_cRealityQuantity));
        menu(R.id.recipe_cancel_menu, R.id.menu_ok);
        // The second submit goes through menu_repeal and voids the note. Loading the same note on
        // the box truck page then shows the voided tip.
        assertEquals("提交成功!", submit(R.id.repeal_menu, R.id.menu_repeal));

        open("装厢车");
        search("XS0001");
        assertEquals("已作废", dialogMessage());
    }

    /**
     * A person counts as ticked when the item_Select checkbox in their select_user row is checked.
     * tick toggles that box by tapping the name instead.
     */
    private static boolean ticked(androidx.fragment.app.Fragment people, int position) {
        return ((CheckBox) row(people, R.id.select_user, position).findViewById(R.id.item_Select)).isChecked();
    }
}
