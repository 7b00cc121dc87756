/*
 * Loads shipment bill FH0001 before every test, then checks how scans are handled against its
 * product lists. A barcode from the bill raises that product's count, while an unknown barcode or
 * one outside the bill shows a tip and adds no row. A repeat scan asks whether to keep or delete
 * it, and a barcode already in the history can be deleted on the server. history, current and
 * scanned read the rows of the RdRecordFragment04, 05 and 03 children directly, so they need those
 * fragments attached to the open page.
 */
package com.syleza.psd.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.AppTest;
import com.syleza.psd.R;
import com.syleza.psd.fragment.news.RdRecordFragment03;
import com.syleza.psd.fragment.news.RdRecordFragment04;
import com.syleza.psd.fragment.news.RdRecordFragment05;
import com.xuexiang.xpage.model.PageInfo;

import org.junit.Before;
import org.junit.Test;

import androidx.fragment.app.Fragment;

/** 发货-加载单据: bill FH0001 (A001 with history BC0001, A002; B001 without barcodes) on the form service. */
public class ShipmentTest extends AppTest {

    @Before
    public void openTheBill() {
        // the settings' server list names the form service of 发货
        testSettings("PDA07");
        open("发货-加载单据");
        scan("FH0001");
        waitFor(() -> "FH0001".equals(text(R.id.psd_shipment_dis_cCode)));
        // After loading, A001 counts 1 from its scan in the history, and the history holds that
        // one row.
        assertEquals(1, scanned("A001"));
        assertEquals(1, history());
    }

    @Test
    public void scansProductsOfTheBillAndSubmitsThem() {
        // B001 has no barcodes, so it is listed with its count of 5 without any scanning.
        assertEquals(5, scanned("B001"));
        scan("BC0002");
        waitFor(() -> current() == 1);
        assertEquals(2, scanned("A001"));
        scan("BC0009");
        // A barcode of a product outside the bill is refused with one tip and an unknown barcode
        // with another. Neither is added, so the current scans stay at 1.
        waitFor(() -> "产品编码不在本次出货清单".equals(dialogMessage()));
        scan("BC0404");
        waitFor(() -> "条码不存在".equals(dialogMessage()));
        assertEquals(1, current());
        menu(R.id.psd_bottom_menu, R.id.psd_rdrecord_action);
        press(DialogInterface.BUTTON_POSITIVE);
        // The success tip here ends with a full-width exclamation mark, unlike the one on the
        // dispatch pages.
        waitFor(() -> "提交成功！".equals(dialogMessage()));
        assertEquals(0, current());
        scan("FH0001");
        // Submitting moves the current scan into the history, so reloading shows 2 history rows
        // while A001 keeps its count of 2.
        waitFor(() -> history() == 2);
        assertEquals(2, scanned("A001"));
    }

    @Test
    public void aRepeatScanAsksAndItsDeleteTakesTheScanBack() {
        scan("BC0004");
        waitFor(() -> current() == 1);
        scan("BC0004");
        waitFor(() -> dialogMessage().startsWith("已经在本次扫描记录中"));
        // The positive button keeps the repeat scan and leaves one current row. The negative one
        // deletes the scan and takes A002 back to 0.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, current());
        assertEquals(1, scanned("A002"));
        scan("BC0004");
        waitFor(() -> dialogMessage().startsWith("已经在本次扫描记录中"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, current());
        assertEquals(0, scanned("A002"));
    }

    @Test
    public void aScanOfTheHistoryCanDeleteItOnTheServer() {
        scan("BC0001");
        waitFor(() -> dialogMessage().startsWith("在历史记录中已经扫描"));
        press(DialogInterface.BUTTON_NEGATIVE);
        // Deleting the history scan on the server empties the history and takes A001 back to 0.
        waitFor(() -> history() == 0);
        assertEquals(0, scanned("A001"));
        // The clear menu is confirmed before the bill is loaded again, and A002 then reads 0 with
        // no history.
        menu(R.id.psd_bottom_menu, R.id.psd_rdrecord_clear);
        press(DialogInterface.BUTTON_POSITIVE);
        scan("FH0001");
        waitFor(() -> scanned("A002") == 0);
        assertEquals(0, history());
    }

    @Test
    public void thePageOutlivesARotationAndClosesWithoutATip() {
        // Whatever tip is open before the rotation must still be open once the activity has been
        // recreated and the queued work has run.
        String shown = dialogMessage();
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, dialogMessage());
    }

    /** Rows of 历史记录 and of 本次扫描. */
    private int history() {
        return tab(RdRecordFragment04.class).pageInfoList.size();
    }

    private int current() {
        return tab(RdRecordFragment05.class).pageInfoList.size();
    }

    /** The shown count of a product in 不扫码产品 or 扫码产品, -1 when it is in neither. */
    private int scanned(String product) {
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (child instanceof RdRecordFragment03) {
                for (PageInfo row : ((RdRecordFragment03) child).pageInfoList) {
                    JSONObject item = JSONObject.parseObject(row.getParams());
                    if (product.equals(item.getString("CINVCODE"))) {
                        return item.getIntValue("CDISQUANTITY");
                    }
                }
            }
        }
        return -1;
    }
}
