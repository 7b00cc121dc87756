/*
 * Drives a five-tab shipping-scan screen. The F12 key starts a hardware scan, and the decoded code
 * is posted to the "RdRecord" service either to load a bill (while no master key is held) or to
 * check a product barcode against the loaded bill. Replies arrive on OkHttp threads in
 * LoadBillCallback, ScanResultCallback or anonymous callbacks, which write billData, pendingItem
 * or errorMessage and then post an empty message to one of the Handler fields. The handlers,
 * created on the fragment's thread, read those fields and update the child pages. The bottom menu
 * submits the current scan list or clears the whole screen, guarded by the submitting flag.
 */
package com.syleza.psd.fragment.news;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.service.CacheDataManager;
import com.syleza.psd.service.Config;
import com.syleza.psd.service.ScanManager;
import com.syleza.psd.service.ServerClient;
import com.syleza.psd.service.information.SendParamsInfo;
import com.syleza.psd.utils.PSDUtils;
import com.syleza.psd.utils.XToastUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.brivavio.scanner.DecodeInfo;
import com.brivavio.scanner.DecodeInfoCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

@Page(name = "发货-加载单据")
public class RdRecordFragment extends BaseFragment implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Hand-off fields written by the scan and load callbacks before they post to scanResultHandler
     * or loadBillHandler. loadBillHandler sets billData back to null once the data has been
     * applied.
     */
    JSONObject pendingItem, billData;
    private ScanManager scanManager;
    private RdRecordFragment02 infoFragment;
    private RdRecordFragment03 noScanFragment, scannedFragment;
    private RdRecordFragment04 historyFragment;
    private RdRecordFragment05 currentScanFragment;
    private MaterialDialog progressDialog;
    /**
     * True while a menu action is in progress, so onNavigationItemSelected ignores further taps.
     * The dialogs, submitSuccessHandler and failureHandler set it back to false.
     */
    private Boolean submitting = false;
    /**
     * Error text handed from a callback to failureHandler or showErrorHandler. There, null becomes
     * a default message and an empty string shows nothing; both handlers reset it to empty.
     */
    String errorMessage = "";

    @BindView(R.id.psd_bottom_menu)
    BottomNavigationView bottomMenu;
    @BindView(R.id.psd_view_pager)
    ViewPager viewPager;
    @BindView(R.id.psd_tab_layout)
    TabLayout tabLayout;

    /**
     * Parallel arrays filled in initViews: tabTitles[i] is the tab title for pageFragments[i].
     */
    private String[] tabTitles = null;
    private BaseFragment[] pageFragments = null;

    @Override
    public void onDestroy() {
        // Clears state and the cache. Any exception is ignored so that super.onDestroy() in
        // finally always runs.
        try {
            scanManager = null;
            progressDialog = null;
            pendingItem = billData = null;
            tabTitles = null;
            pageFragments = null;
            errorMessage = "";
            CacheDataManager.clearCache(getContext()); // the child pages' views are gone by now: only the cache is left to clear
        } catch (Exception e) {
        } finally {
            super.onDestroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psd_layout_scan_documents;
    }

    @Override
    protected void initViews() {
        try {
            scanManager = new ScanManager();
            bottomMenu.setOnNavigationItemSelectedListener(this);
            infoFragment = new RdRecordFragment02();
            // The two product lists use the same class and differ only in the View constant passed
            // to its constructor.
            noScanFragment = new RdRecordFragment03(View.VISIBLE);
            scannedFragment = new RdRecordFragment03(View.GONE);
            historyFragment = new RdRecordFragment04();
            currentScanFragment = new RdRecordFragment05();
            FragmentAdapter adapter = new FragmentAdapter<>(getChildFragmentManager());
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabTitles = new String[]{"出货单", "不扫码产品", "扫码产品", "历史记录", "本次扫描"};
            pageFragments = new BaseFragment[]{
                    infoFragment,
                    noScanFragment,
                    scannedFragment,
                    historyFragment,
                    currentScanFragment
            };
            // Tabs and adapter pages are added in the same order. The last tab (index 4) is
            // therefore currentScanFragment, which scanResultHandler selects with getTabCount() -
            // 1.
            for (int i = 0; i < tabTitles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
                adapter.addFragment(pageFragments[i], tabTitles[i]);
            }
            // Tapping a row in the current-scan page asks whether to delete it. The row's position
            // is read from the view's tag, held as text and parsed to an int, and is selected
            // before the dialog opens.
            currentScanFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    currentScanFragment.setSelectedPosition(Integer.parseInt(v.getTag().toString()));
                    final JSONObject item = currentScanFragment.getItem(currentScanFragment.getSelectedPosition());
                    DialogLoader.getInstance().showConfirmDialog(getContext(),
                            "是否删除扫描记录?"
                            , getString(R.string.lab_yes)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    // On yes, the selected row is removed. If
                                    // scannedFragment.findPositionByCode returns true for the
                                    // row's cInvCode, that product's quantity is lowered by one,
                                    // undoing the +1 added when it was scanned.
                                    if (item != null) {
                                        currentScanFragment.removeSelected();
                                        if (scannedFragment.findPositionByCode(item.getString("cInvCode")))
                                            scannedFragment.addQuantity(-1);
                                    }
                                    di.dismiss();
                                }
                            }
                            , getString(R.string.lab_no)
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface di, int which) {
                                    currentScanFragment.setSelectedPosition(-1);
                                    di.dismiss();
                                }
                            });
                }
            });
            // A limit of length - 1 (here 4) keeps all five pages alive, so the handlers can
            // update views of pages that are not on screen.
            viewPager.setOffscreenPageLimit(tabTitles.length - 1);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is still passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_F12) {
            // The decode callback passes the raw barcode to scanBarcode, which chooses between a
            // bill load and a product check.
            scanManager.startScan(new DecodeInfoCallBack() {
                @Override
                public void onDecodeComplete(DecodeInfo info) {
                    scanBarcode(info.barcode);
                }
            });
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Re-entry guard: while one action's dialog or request is outstanding, further menu taps
        // are ignored.
        if (submitting) return false;
        submitting = true;
        switch (item.getItemId()) {
            case R.id.psd_rdrecord_action:
                DialogLoader.getInstance().showConfirmDialog(getContext(),
                        "是否提交?"
                        , getString(R.string.lab_yes)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Yes starts the submit. submitRecord frees the flag on its early
                                // exits, and submitSuccessHandler or failureHandler free it once
                                // the request has finished.
                                submitting = true;
                                submitRecord();
                            }
                        }
                        , getString(R.string.lab_no)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submitting = false;
                            }
                        });
                submitting = false;
                break;
            case R.id.psd_rdrecord_clear:
                DialogLoader.getInstance().showConfirmDialog(getContext(),
                        "是否清空内容?"
                        , getString(R.string.lab_yes)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Yes wipes all pages, the master key and the cache before the
                                // menu is freed. No only frees the menu.
                                resetAll();
                                submitting = false;
                            }
                        }
                        , getString(R.string.lab_no)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submitting = false;
                            }
                        });
                break;
        }
        // Returning false leaves the bottom menu item unselected, so the bar behaves as a pair of
        // buttons.
        return false;
    }

    /**
     * Empties every page, then calls fillInfo(null) to clear the master key and memo, so the next
     * F12 scan is treated as a bill load. It also returns to the first tab and clears the cache.
     * It is called from the clear menu and after a successful submit.
     */
    private void resetAll() {
        try {
            errorMessage = "";
            infoFragment.clearInfo();
            noScanFragment.clearData();
            scannedFragment.clearData();
            historyFragment.clearData();
            currentScanFragment.clearData();
            infoFragment.fillInfo(null);
            tabLayout.getTabAt(0).select();
            CacheDataManager.clearCache(getContext());
        } catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    /**
     * Posts the current scan list with the bill's master key and memo as an "action" request. A
     * true result flag goes to submitSuccessHandler; a false flag or a transport failure goes to
     * failureHandler.
     */
    private void submitRecord() {
        try {
            // Submission only goes ahead when settings_pdaCode in "serverConfig" is empty.
            // Otherwise the method only frees the menu.
            String pdaCode = Config.open("serverConfig").getString("settings_pdaCode", "");
            if (pdaCode.length() < 1) {
                // An empty scan list is refused locally with a tip and the menu is freed, so no
                // request is sent.
                if (currentScanFragment.getAllItems().size() > 0) {
                    // The reply handlers dismiss the progress dialog stored here.
                    progressDialog = PSDUtils.createTipDialog(getContext(), "提交，请稍等!");
                    SendParamsInfo info = new SendParamsInfo();
                    info.setOrderType("order");
                    info.setBusType("action");
                    JSONObject requestData = new JSONObject();
                    requestData.put("cMasterKey", infoFragment.getMasterKey());
                    requestData.put("cMemos", infoFragment.getMemo());
                    requestData.put("ScanList", currentScanFragment.getAllItems());
                    info.setData(requestData);
                    // Every request builds its client from the "RdRecord" configuration. The same
                    // service takes loadbill, scan, action and deletehistory requests, told apart
                    // by busType.
                    ServerClient client = ServerClient.createWithConfig(getContext(), "RdRecord");
                    client.postAsync(info.getParams(), new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            errorMessage = e.getMessage();
                            failureHandler.sendMessage(new Message());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            JSONObject jsonObject = ServerClient.parseResponse(response);
                            if (jsonObject.getBoolean("result")) {
                                jsonObject.getJSONObject("data");
                                submitSuccessHandler.sendMessage(new Message());
                            } else {
                                errorMessage = jsonObject.getString("msg");
                                failureHandler.sendMessage(new Message());
                            }
                        }
                    });
                } else {
                    PSDUtils.createTipDialog(getContext(), "请先扫描!");
                    submitting = false;
                }
            } else {
                submitting = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            XToastUtils.showErrorToast(e.getMessage());
        }
    }

    /**
     * Runs on the fragment's thread after the callback posts. It closes the progress dialog, frees
     * the menu, shows a confirmation and then resets the screen for the next bill.
     */
    private Handler submitSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply handled after the page has gone has no page left to show it on.
            if (!isAdded()) return;
            try {
                progressDialog.dismiss();
                submitting = false;
                PSDUtils.createTipDialog(getContext(), "提交成功！");
                resetAll();
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * Checks pendingItem, the scan reply, against three pages in turn: scannedFragment by
     * cInvCode, then historyFragment and currentScanFragment by cBarCode.
     */
    Handler scanResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                progressDialog.dismiss();
                if (scannedFragment.findPositionByCode(pendingItem.getString("cInvCode"))) {
                    if (historyFragment.findPositionByBarcode(pendingItem.getString("cBarCode"))) {
                        if (currentScanFragment.findPositionByBarcode(pendingItem.getString("cBarCode"))) {
                            // Reached only when all three lookups return true. The item is
                            // appended to the current scan, the product's count is raised by one
                            // and the last tab is shown.
                            currentScanFragment.addItem(pendingItem);
                            scannedFragment.addQuantity(1);
                            tabLayout.getTabAt(tabLayout.getTabCount() - 1).select();
                        } else {
                            // When currentScanFragment's lookup returns false, a dialog offers to
                            // continue, or to remove the selected current-scan row and lower the
                            // product count by one.
                            DialogLoader.getInstance().showConfirmDialog(getContext(),
                                    "已经在本次扫描记录中\r\n删除: 在本次扫描记录中删除\r\n继续: 跳过提示,继续扫描"
                                    , "继续"
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }
                                    , "删除"
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            currentScanFragment.removeSelected();
                                            scannedFragment.addQuantity(-1);
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    } else {
                        // When historyFragment's lookup returns false, the delete choice sends a
                        // server request through submitDeleteHistory instead of changing the page
                        // directly.
                        DialogLoader.getInstance().showConfirmDialog(getContext(),
                                "在历史记录中已经扫描\r\n删除: 在历史记录中删除\r\n继续: 跳过提示,继续扫描"
                                , "继续"
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }
                                , "删除"
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        submitDeleteHistory();
                                        dialog.dismiss();
                                    }
                                });
                    }
                } else {
                    // When scannedFragment's lookup returns false, a tip reports that the product
                    // code is not on this shipment list, and nothing is added.
                    PSDUtils.createTipDialog(getContext(), "产品编码不在本次出货清单");
                }
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * Error display for the history delete. Unlike failureHandler, it does not change submitting.
     */
    private Handler showErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                progressDialog.dismiss();
                // For example, null becomes the default failure text and is shown, while an empty
                // string shows no dialog. In both cases the field ends as empty for the next
                // request.
                errorMessage = errorMessage == null ? "操作失败!" : errorMessage;
                if (errorMessage != null && errorMessage.length() > 0)
                    PSDUtils.createTipDialog(getContext(), errorMessage);
                errorMessage = "";
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * The F12 scan: with no bill loaded the code is a bill's and loads it, else it is a product
     * barcode looked up against the loaded bill.
     */
    private void scanBarcode(String barcode) {
        // noBill is true while the master key is empty, for example after resetAll. With key ""
        // the request has busType loadbill and data {cCode: barcode}, and goes to
        // LoadBillCallback. With a key it has busType scan and data {cBarCode, cMasterKey}, and
        // goes to ScanResultCallback.
        boolean noBill = infoFragment.getMasterKey().isEmpty();
        progressDialog = PSDUtils.createTipDialog(getContext(), "正在加载，请稍等!");
        SendParamsInfo info = new SendParamsInfo();
        info.setOrderType("order");
        info.setBusType(noBill ? "loadbill" : "scan");
        JSONObject requestData = new JSONObject();
        requestData.put(noBill ? "cCode" : "cBarCode", barcode);
        if (!noBill) requestData.put("cMasterKey", infoFragment.getMasterKey());
        info.setData(requestData);
        ServerClient.createWithConfig(getContext(), "RdRecord").postAsync(info.getParams(),
                noBill ? new LoadBillCallback(this) : new ScanResultCallback(this));
    }

    /**
     * Asks the server to delete the history row currently selected in historyFragment. Success
     * goes to deleteHistoryHandler; errors go to showErrorHandler.
     */
    private void submitDeleteHistory() {
        progressDialog = PSDUtils.createTipDialog(getContext(), "正在提交，请稍等!");
        SendParamsInfo info = new SendParamsInfo();
        info.setOrderType("order");
        info.setBusType("deletehistory");
        // The whole data object is the row that historyFragment currently has selected.
        info.setData(historyFragment.getSelectedItem());
        ServerClient client = ServerClient.createWithConfig(getContext(), "RdRecord");
        client.postAsync(info.getParams(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                errorMessage = e.getMessage();
                showErrorHandler.sendMessage(new Message());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jsonObject = ServerClient.parseResponse(response);
                if (jsonObject.getBoolean("result")) {
                    deleteHistoryHandler.sendMessage(new Message());
                } else {
                    errorMessage = jsonObject.getString("msg");
                    showErrorHandler.sendMessage(new Message());
                }
            }
        });
    }

    /**
     * After the server confirms the delete, this removes the same selected row from the history
     * page and lowers scannedFragment's quantity by one.
     */
    private Handler deleteHistoryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                progressDialog.dismiss();
                historyFragment.removeSelected();
                scannedFragment.addQuantity(-1);
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * Shared error path for bill loads, scans and submits. It also frees the menu so the user can
     * retry.
     */
    Handler failureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                progressDialog.dismiss();
                submitting = false;
                errorMessage = errorMessage == null ? "操作失败!" : errorMessage;
                if (errorMessage != null && errorMessage.length() > 0)
                    PSDUtils.createTipDialog(getContext(), errorMessage);
                errorMessage = "";
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * 加载单据条码
     */
    Handler loadBillHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                progressDialog.dismiss();
                // Fills the pages from the reply's info, noscaninv, scaninv and history parts,
                // starting on the first tab. Setting billData to null afterwards means a repeated
                // message finds nothing to apply.
                if (billData != null) {
                    tabLayout.getTabAt(0).select();
                    infoFragment.fillInfo(billData.getJSONObject("info"));
                    noScanFragment.setData(billData.getJSONArray("noscaninv"));
                    scannedFragment.setData(billData.getJSONArray("scaninv"));
                    historyFragment.setData(billData.getJSONArray("history"));
                    billData = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };
}
