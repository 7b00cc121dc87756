/*
 * Drives the dispatch pages end to end against the test server. It checks how the weight of a work
 * is split among people, which messages refused submits and error replies show, that a reply
 * arriving after its page closed is ignored, and the bounds on the real quantity.
 */
package com.syleza.psd.dispatch;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.syleza.psd.R;
import com.syleza.psd.fragment.dispatch.order.Recipe;
import com.syleza.psd.fragment.dispatch.order.RecipeDetailList;
import com.syleza.psd.fragment.dispatch.order.RecipeUserList;
import com.syleza.psd.fragment.dispatch.order.UserList;

import org.junit.Test;

/** The rules the dispatch jobs rest on: shares, refused submits and error replies, bounds. */
public class DispatchRulesTest extends Pages {

    private String shares(int list) {
        // Reads the item_cQuantity text of each row on the people tab at that index and joins the
        // values with single spaces.
        StringBuilder shares = new StringBuilder();
        for (int i = 0; i < rows(tab(RecipeUserList.class, list), R.id.detaillist); i++) {
            shares.append(rowText(tab(RecipeUserList.class, list), R.id.detaillist, i, R.id.item_cQuantity)).append(' ');
        }
        return shares.toString().trim();
    }

    private View share(int position, int id) {
        return row(tab(RecipeUserList.class, 0), R.id.detaillist, position).findViewById(id);
    }

    @Test
    public void theSharesOfAWorkAddUpWithFixedAndAveragedPeople() {
        open("派工/备货");
        search("XS0001");
        tap(row(tab(Recipe.class), R.id.recipe_list, 0).findViewById(R.id.txt_LeftTitle));
        tap(row(page, R.id.reipeWorkList, 0).findViewById(R.id.item_WorkName));
        tick(tab(UserList.class, 1), 0, 1, 2, 3);
        // Four people share 800 equally, 200 each.
        assertEquals("200.0 200.0 200.0 200.0", shares(0));

        // Fixing the first share at 100 leaves 700 for three people: 233.33, 233.33, and the last
        // row takes 233.34 so the sum stays 800.
        tap(share(0, R.id.item_cQuantity));
        answer("100");
        assertEquals("100.0 233.33 233.33 233.34", shares(0));
        // Tapping the first row's select puts it back among the averaged shares.
        tap(share(0, R.id.item_Select));
        assertEquals("200.0 200.0 200.0 200.0", shares(0));

        // 额外过桶: the extra kilograms go to work 13, and work 03 keeps the rest
        menu(R.id.recipeDetailTab_menu, R.id.menu_dispatch_select_back);
        tap(row(page, R.id.reipeWorkList, 2).findViewById(R.id.item_WorkName));
        // With 300 entered as the extra amount, three people get 100 each; deleting one splits it
        // 150 and 150.
        tap(row(tab(RecipeDetailList.class), R.id.detaillist, 0).findViewById(R.id.item_cOtherQuantity));
        answer("300");
        tick(tab(UserList.class, 2), 0, 1, 2);
        assertEquals("100.0 100.0 100.0", shares(1));
        tap(row(tab(RecipeUserList.class, 1), R.id.detaillist, 0).findViewById(R.id.item_Delete));
        yes();
        assertEquals("150.0 150.0", shares(1));
        menu(R.id.recipeDetailTab_menu2, R.id.menu_dispatch_select_back);
        // Work 03 keeps 800 minus 300, so three people get 500 / 3: 166.67, 166.67 and 166.66,
        // with the last row taking the rounding.
        tap(row(page, R.id.reipeWorkList, 1).findViewById(R.id.item_WorkName));
        tick(tab(UserList.class, 1), 0, 1, 2);
        assertEquals("166.67 166.67 166.66", shares(0));
    }

    @Test
    public void refusedSubmitsAndErrorRepliesShowTheirMessage() {
        // Each job is opened afresh, and each message is checked right after the step that shows
        // it.
        open("装厢车");
        search("XS9999");
        assertEquals("单据不存在", dialogMessage());
        search("XS0001");
        assertEquals("请选择人员", submit(R.id.main_menu, R.id.menu_action));
        // A note that is already supervised is reported both on search and on submit.
        search("XS0005");
        assertEquals("已监督", dialogMessage());
        assertEquals("已监督", submit(R.id.main_menu, R.id.menu_action));

        open("装槽罐车");
        search("XS0001");
        // The same note is refused by the tanker job's check.
        assertEquals("送货单 不是 装槽罐车,请检查!", submit(R.id.main_menu, R.id.menu_action));
        // 清空 empties every people tab
        menu(R.id.menu_clear);
        yes();
        // All five people tabs are checked, and none has a selected row left.
        for (int group = 0; group < 5; group++) {
            assertEquals(0, rows(tab(com.syleza.psd.fragment.dispatch.oil.UserList.class, group), R.id.select_user));
        }

        open("监督");
        search("XS0001");
        assertEquals("新建", submit(R.id.main_menu, R.id.menu_action));

        open("保安放行");
        search("XS0002");
        assertEquals("未监督,已派工", submit(R.id.main_menu, R.id.menu_action));
    }

    @Test
    public void aNoteThatArrivesAfterItsPageClosedIsDropped() {
        // Each job starts a search with a raw click, which does not idle, and its page is removed
        // at once, so the reply lands after the page is gone.
        for (String job : new String[]{"派工/备货", "装厢车", "装槽罐车", "监督", "保安放行", "作废"}) {
            open(job);
            type(R.id.dis_info_cDLCode, "XS0002");
            activity.findViewById(R.id.dis_info_btn_cSearch).performClick();
            activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        }
        // A later search on a fresh page still fills the customer name, so the dropped replies
        // left nothing broken.
        open("监督");
        search("XS0002");
        assertEquals("客户乙", text(R.id.dis_info_cCusName));
    }

    @Test
    public void theRealQuantityStaysBetweenZeroAndTheOrderedQuantity() {
        open("作废");
        search("XS0001");
        tap(row(tab(com.syleza.psd.fragment.dispatch.repeal.Recipe.class, 0), R.id.recipe_list, 0).findViewById(R.id.txt_LeftTitle));
        // A value below zero is refused.
        type(R.id.txt_cRealityQuantity, "-1");
        menu(R.id.recipe_cancel_menu, R.id.menu_ok);
        assertEquals("实际完成数量 最小为 0", dialogMessage());
        // 801 is over the note's quantity and is refused too; 800, the quantity itself, is
        // accepted and hides the cancel panel.
        type(R.id.txt_cRealityQuantity, "801");
        menu(R.id.recipe_cancel_menu, R.id.menu_ok);
        assertEquals("实际完成数量 必须小于 总重量", dialogMessage());
        type(R.id.txt_cRealityQuantity, "800");
        menu(R.id.recipe_cancel_menu, R.id.menu_ok);
        assertEquals(View.GONE, activity.findViewById(R.id.panelRecipeCancel).getVisibility());
    }
}
