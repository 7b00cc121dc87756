/*
 * Runs the dispatch document check screen: three tab pages show a document, its buckets and its
 * oil rows, a search on the document page fetches one document from the server, and the bottom
 * menu either clears everything or submits the checked data. Network callbacks do not touch the
 * views; they store the reply in checkData or the text in message and send an empty Message to one
 * of four Handlers, which update the pages, clear busy and show a tip. initViews must run before
 * any listener, key or menu event, since it creates scanManager, httpApi and the three pages the
 * rest of the code calls.
 */
package com.syleza.psd.fragment.news;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.service.CacheDataManager;
import com.syleza.psd.service.Config;
import com.syleza.psd.service.HttpApi;
import com.syleza.psd.service.ScanManager;
import com.syleza.psd.utils.PSDUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.brivavio.scanner.DecodeInfo;
import com.brivavio.scanner.DecodeInfoCallBack;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

/**
 * 发货单核对
 */
public class DispatchListCheckFragment extends BaseFragment implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Filled by DispatchListCheckFragment_ViewBinding, like tabLayout and viewPager below, and set
     * back to null when that binding is unbound.
     */
    @BindView(R.id.psd_bottom_menu)
    BottomNavigationView bottomMenu;

    private ScanManager scanManager;

    /**
     * Created at the start of submit and dismissed by either submit handler or by the catch block
     * in submit.
     */
    private MaterialDialog progressDialog;//提交进度条
    private HttpApi httpApi;

    @BindView(R.id.psd_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.psd_view_pager)
    ViewPager viewPager;

    private DispatchListFragment01 orderFragment;
    private DispatchListFragment02 invFragment;
    private DispatchListFragment05 bucketFragment;
    /**
     * Written by the query callback before loadDataHandler runs and read there; the F12 key sets
     * it back to null.
     */
    private JSONObject checkData;// 查询到的核对发货单数据
    /**
     * Set on any bottom-menu selection and cleared only by the cancel buttons, the tip branches,
     * the load/submit handlers, a submit whose payload cannot be built or resetState, so a second
     * tap is ignored while a dialog or request is pending.
     */
    private Boolean busy = false;
    /**
     * Shared by the load and submit callbacks to pass the server or exception text to the fail
     * handler that shows it; only the latest value is kept.
     */
    private String message = "";

    /**
     * In initViews index i holds the page for titles[i], so the order is document, bucket, oil.
     */
    private BaseFragment[] tabFragments = null;//Fragment集合


    @Override
    public void onDestroy() {
        // Exceptions from the cleanup are swallowed so that super.onDestroy in the finally block
        // still runs.
        try {
            scanManager = null;
            progressDialog = null;
            checkData = null;
            tabFragments = null;
            httpApi = null;
            message = "";
            // Runs after the references above are dropped; it clears the child pages and the cache
            // and sets busy to false.
            resetState();
        } catch (Exception e) {

        } finally {
            super.onDestroy();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psd_layout_scan_documents;
    }


    @Override
    protected void initViews() {
        try {
            scanManager = new ScanManager();
            //下方菜单
            bottomMenu.setOnNavigationItemSelectedListener(this);
            httpApi = new HttpApi();

            orderFragment = new DispatchListFragment01();
            invFragment = new DispatchListFragment02();
            bucketFragment = new DispatchListFragment05();

            // Pages are added in the same order as the tabs, so tab position and page position
            // match.
            FragmentAdapter adapter = new FragmentAdapter<>(getChildFragmentManager());
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            String titles[] = new String[]{
                    "单据",
                    "桶",
                    "油品",
            };
            tabFragments = new BaseFragment[]{
                    orderFragment,
                    bucketFragment,
                    invFragment
            };
            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
                adapter.addFragment(tabFragments[i], titles[i]);
            }
            // Both row listeners read the row number from the clicked view's tag, so the oil page
            // has to tag each clickable view with a numeric string; the click listener sets that
            // row's state to "1" and the action listener sets it to "0".
            invFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This runs at click time, so a non-numeric tag makes parseInt throw
                    // NumberFormatException outside the try block of initViews.
                    int rowNo = Integer.parseInt(v.getTag().toString());
                    invFragment.updateItemState(rowNo, "1");
                }
            });
            invFragment.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int rowNo = Integer.parseInt(v.getTag().toString());
                    invFragment.updateItemState(rowNo, "0");
                }
            });
            orderFragment.setSearchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orderNo = orderFragment.getDocNumber();
                    // An empty number shows a tip and sends no request; any non-empty text, even
                    // spaces, goes to queryOrder.
                    if (orderNo.length() > 0) {
                        queryOrder(orderNo);
                    } else {
                        PSDUtils.createTipDialog(getContext(), "请输入单据号");
                    }
                }
            });
            // With three pages a limit of 2 keeps every page alive, so what a page holds is still
            // there when submit reads it while another tab is on screen.
            viewPager.setOffscreenPageLimit(titles.length - 1);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The F12 key starts a scan and drops the previously loaded document. The decode
            // result is not used here.
            case KeyEvent.KEYCODE_F12:
                checkData = null;
                scanManager.startScan(new DecodeInfoCallBack() {
                    @Override
                    public void onDecodeComplete(DecodeInfo decodeInfo) {
                    }
                });
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (busy) {
            return false;
        }
        busy = true;
        switch (item.getItemId()) {
            case R.id.psd_rdrecord_clear:// 清空
                DialogLoader.getInstance().showConfirmDialog(getContext(), "是否清空内容?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        resetState();
                    }
                }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        busy = false;
                    }
                });
                break;
            case R.id.psd_rdrecord_action:// 提交
                // Status 0, 2 and 3 stop the submit with a tip and clear busy; any other value,
                // for example 1, goes on to the confirm dialog.
                if (orderFragment.getStatus() == 0) {
                    PSDUtils.createTipDialog(getContext(), "发货单未扫描派工,请重新核对!");
                    busy = false;
                } else if (orderFragment.getStatus() == 2) {
                    PSDUtils.createTipDialog(getContext(), "发货单已监督完成,请重新核对!");
                    busy = false;
                } else if (orderFragment.getStatus() == 3) {
                    PSDUtils.createTipDialog(getContext(), "发货单已配送,请重新核对!");
                    busy = false;
                } else {
                    DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // busy stays true here and is cleared by the submit success or fail
                            // handler, or by submit when the payload cannot be built.
                            submit();
                        }
                    }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            busy = false;
                        }
                    });
                }
                break;
        }
        // Returning false leaves the tapped item unselected, so the menu acts as two buttons.
        return false;
    }

    //查询发货单
    private void queryOrder(String orderNo) {
        // The document number is Base64 encoded and passed to getPath together with the auth
        // headers.
        String encodeOrderNo = PSDUtils.base64Encode(orderNo);
        httpApi.getPath("api/DispatchListCar",
                encodeOrderNo,
                httpApi.getAuthHeaders(),
                new HttpApi.HttpListener() {
                    @Override
                    protected void onSuccess(JSONObject result) throws Exception {
                        try {
                            // A reply with result true keeps its source object for
                            // loadDataHandler, and any other result sends the server's message to
                            // loadFailHandler; a reply without a result key throws while being
                            // unboxed and the catch sends the exception text instead.
                            if (result.getBoolean("result")) {
                                checkData = result.getJSONObject("source");
                                loadDataHandler.sendMessage(new Message());
                            } else {
                                message = result.getString("message");
                                loadFailHandler.sendMessage(new Message());
                            }
                        } catch (Exception ex) {
                            message = ex.getMessage();
                            loadFailHandler.sendMessage(new Message());
                        }
                    }

                    @Override
                    protected void onError(String msg, int code) {
                        try {
                            message = msg;
                        } catch (Exception ex) {
                            message = ex.getMessage();
                        } finally {
                            // The finally block makes sure loadFailHandler is signalled even if
                            // storing the text fails.
                            loadFailHandler.sendMessage(new Message());
                        }
                    }
                });
    }

    //提交数据
    private void submit() {
        try {
            //显示提示框
            progressDialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");
            Config config = Config.open("application");
            JSONObject params = new JSONObject();
            JSONObject sender = new JSONObject();
            // User code and name come from the application config and default to empty strings
            // when not stored.
            sender.put("cUserCode", config.getString("userinfo_code", ""));
            sender.put("cUserName", config.getString("userinfo_name", ""));
            params.put("sender", sender);
            // The payload combines the three pages, and an exception from any of them skips the
            // request and lands in the catch below.
            params.put("order", orderFragment.getDispatchInfo());
            params.put("inv", invFragment.getParamsArray());
            params.put("bucket", bucketFragment.getQuantities());
            config.clear();
            // A result of true runs submitSuccessHandler; a false result, a parse error or a
            // transport error all run submitFailHandler with the text left in message.
            httpApi.postWithHeaders("api/DispatchListCheck/Action", httpApi.getAuthHeaders(), params, new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject result) throws Exception {
                    try {
                        if (result.getBoolean("result")) {
                            submitSuccessHandler.sendMessage(new Message());
                        } else {
                            message = result.getString("message");
                            submitFailHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        message = ex.getMessage();
                        submitFailHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String msg, int code) {
                    try {
                        message = msg;
                    } catch (Exception ex) {
                        message = ex.getMessage();
                    } finally {
                        submitFailHandler.sendMessage(new Message());
                    }
                }
            });
        } catch (Exception e) {
            // A failure before the request is sent dismisses the dialog, clears busy and shows the
            // exception text.
            progressDialog.dismiss();
            busy = false;
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    //提交成功
    private Handler submitSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply handled after the page has gone has no page left to show it on.
            if (!isAdded()) return;
            try {
                // Dismisses the progress dialog and clears the pages through resetState before
                // reporting success, so the screen is ready for the next document.
                progressDialog.dismiss();
                busy = false;
                resetState();
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    //提交失败
    private Handler submitFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                // Unlike success, a failed submit keeps the pages as they were so the same data
                // can be submitted again.
                progressDialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(getContext(), message);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    //加载数据成功
    private Handler loadDataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                busy = false;
                // resetState runs before filling so rows from a previously loaded document never
                // remain, and it brings the document tab to the front.
                resetState();
                // checkData is null here if the F12 key cleared it after the reply was stored, and
                // then the pages stay empty.
                if (checkData != null) {
                    // Each part of the source goes to its page: dis01 to the document page, dis02
                    // to the oil page and dis05 to the bucket page.
                    orderFragment.showDispatchInfo(checkData.getJSONObject("dis01"));
                    invFragment.loadItems(checkData.getJSONArray("dis02"));
                    bucketFragment.fillQuantities(checkData.getJSONArray("dis05"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    //加载数据失败
    private Handler loadFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                // The pages keep whatever they showed before the failed query.
                busy = false;
                PSDUtils.createTipDialog(getContext(), message);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    //重置状态
    private void resetState() {
        // An exception in any step silently ends the remaining steps, which is why busy is cleared
        // first.
        try {
            busy = false;
            orderFragment.clearFields();
            invFragment.clearItems();
            bucketFragment.clearQuantities();
            tabLayout.getTabAt(0).select();
            CacheDataManager.clearAllCache(getContext());
        } catch (Exception ex) {
        }
    }
}
