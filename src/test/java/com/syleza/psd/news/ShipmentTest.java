package com.syleza.psd.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivavio.scanner.Scanner;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.syleza.psd.AppTest;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseActivity;
import com.syleza.psd.fragment.news.RdRecordFragment03;
import com.syleza.psd.fragment.news.RdRecordFragment04;
import com.syleza.psd.fragment.news.RdRecordFragment05;
import com.xuexiang.xpage.model.PageInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.fragment.app.Fragment;

/** 发货-加载单据: bill FH0001 (A001 with history BC0001, A002; B001 without barcodes) on the form service. */
public class ShipmentTest extends AppTest {
    private BaseActivity activity;
    private Fragment page;

    @Before
    public void openTheBill() {
        activity = openFromHome("发货-加载单据");
        page = topPage(activity);
        scan("FH0001");
        waitFor(() -> "FH0001".equals(((TextView) activity.findViewById(R.id.psd_shipment_dis_cCode)).getText().toString()));
        assertEquals(1, scanned("A001"));
        assertEquals(1, rows(RdRecordFragment04.class));
    }

    @Test
    public void scansProductsOfTheBillAndSubmitsThem() {
        assertEquals(5, scanned("B001"));
        scan("BC0002");
        waitFor(() -> rows(RdRecordFragment05.class) == 1);
        assertEquals(2, scanned("A001"));
        scan("BC0009");
        waitFor(() -> "产品编码不在本次出货清单".equals(dialogMessage()));
        scan("BC0404");
        waitFor(() -> "条码不存在".equals(dialogMessage()));
        assertEquals(1, rows(RdRecordFragment05.class));
        ((BottomNavigationView) activity.findViewById(R.id.psd_bottom_menu)).setSelectedItemId(R.id.psd_rdrecord_action);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "提交成功！".equals(dialogMessage()));
        assertEquals(0, rows(RdRecordFragment05.class));
        scan("FH0001");
        waitFor(() -> rows(RdRecordFragment04.class) == 2);
        assertEquals(2, scanned("A001"));
    }

    @Test
    public void aRepeatScanAsksAndItsDeleteTakesTheScanBack() {
        scan("BC0004");
        waitFor(() -> rows(RdRecordFragment05.class) == 1);
        scan("BC0004");
        waitFor(() -> dialogMessage().startsWith("已经在本次扫描记录中"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows(RdRecordFragment05.class));
        assertEquals(1, scanned("A002"));
        scan("BC0004");
        waitFor(() -> dialogMessage().startsWith("已经在本次扫描记录中"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, rows(RdRecordFragment05.class));
        assertEquals(0, scanned("A002"));
    }

    @Test
    public void aScanOfTheHistoryCanDeleteItOnTheServer() {
        scan("BC0001");
        waitFor(() -> dialogMessage().startsWith("在历史记录中已经扫描"));
        press(DialogInterface.BUTTON_NEGATIVE);
        waitFor(() -> rows(RdRecordFragment04.class) == 0);
        assertEquals(0, scanned("A001"));
        ((BottomNavigationView) activity.findViewById(R.id.psd_bottom_menu)).setSelectedItemId(R.id.psd_rdrecord_clear);
        press(DialogInterface.BUTTON_POSITIVE);
        scan("FH0001");
        waitFor(() -> scanned("A002") == 0);
        assertEquals(0, rows(RdRecordFragment04.class));
    }

    /** The F12 trigger with the barcode the scanner reads. */
    private void scan(String barcode) {
        Scanner.queue(barcode);
        activity.onKeyDown(KeyEvent.KEYCODE_F12, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F12));
    }

    private static void press(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int rows(Class<? extends Fragment> tab) {
        for (Fragment child : page.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(child)) {
                return child instanceof RdRecordFragment04 ? ((RdRecordFragment04) child).pageInfoList.size()
                        : ((RdRecordFragment05) child).pageInfoList.size();
            }
        }
        throw new AssertionError("no tab " + tab);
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
