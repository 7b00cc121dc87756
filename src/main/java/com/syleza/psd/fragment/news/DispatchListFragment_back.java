/*
 * A press of the F12 scan key starts ScanManager, and the decoded barcode is posted to
 * api/DispatchList/ with that code appended. The reply's source object is spread over four child
 * pages: fragment01 takes dis01, and fragment02, fragment03 and fragment04 take dis02, dis03 and
 * dis04. Taps move person entries between fragment03 and fragment04, and the submit menu item
 * posts sender, order, inv and fragment03's entries to api/DispatchList. Network callbacks pass
 * data through the shared fields source and message and hand off to four Handlers, which do the
 * dialog and page updates. While the submitting flag is set, bottom-menu taps are ignored.
 */
package com.syleza.psd.fragment.news;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.service.Config;
import com.syleza.psd.service.HttpApi;
import com.syleza.psd.service.ScanManager;
import com.syleza.psd.utils.PSDUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.brivavio.scanner.DecodeInfo;
import com.brivavio.scanner.DecodeInfoCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

/**
 * 发货单
 */
@Page(name = "仓库派工2")
public class DispatchListFragment_back extends BaseFragment implements BottomNavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.psd_bottom_menu)
    BottomNavigationView bottomMenu;
    @BindView(R.id.psd_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.psd_view_pager)
    ViewPager viewPager;
    /**
     * Set when a bottom-menu item is handled; cleared by the submit branch itself, the dialog
     * buttons and the two submit result handlers.
     */
    private Boolean submitting = false;

    /**
     * The last loaded document: cleared on each scan, set from a successful load reply and read by
     * loadHandler.
     */
    JSONObject source;

    private DispatchListFragment01 fragment01;
    private DispatchListFragment02 fragment02;
    private DispatchListFragment03 fragment03;
    private DispatchListFragment04 fragment04;

    private ScanManager scanManager;
    private MaterialDialog loadingDialog;
    private HttpApi httpApi;
    /**
     * Error text passed from network callbacks to failureHandler and errorHandler; each callback
     * writes it before sending the message that reads it.
     */
    String message = "";

    /**
     * Pages in tab order, which differs from the fragment numbering: the third tab is fragment04
     * and the fourth is fragment03.
     */
    private BaseFragment[] pages = null;

    /**
     * Handler() without a Looper binds to the thread that creates the fragment, so all four
     * handlers run their dialog and page updates on that thread, whatever thread the HttpApi
     * callbacks use.
     */
    private Handler successHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply handled after the page has gone has no page left to show it on.
            if (!isAdded()) return;
            try {
                submitting = false;
                // The submitted document is cleared and the first tab selected before the success
                // tip appears.
                resetContent();
                loadingDialog.dismiss();
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    private Handler failureHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                submitting = false;
                loadingDialog.dismiss();
                // Shows the text that a submit callback stored in message just before sending.
                PSDUtils.createTipDialog(getContext(), message);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                // Pages are cleared before filling; if the reply carried no source object they
                // stay empty.
                resetContent();

                if (source != null) {

                    // fragment01 is filled first because both setMode calls below pass its
                    // getStatus().
                    fragment01.showDispatchInfo(source.getJSONObject("dis01"));
                    fragment02.loadItems(source.getJSONArray("dis02"));
                    fragment03.setMode(fragment01.getStatus());
                    fragment03.loadItems(source.getJSONArray("dis03"));
                    fragment04.setMode(fragment01.getStatus());
                    fragment04.loadItems(source.getJSONArray("dis04"));
                }

                loadingDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {

                loadingDialog.dismiss();
                // Used for load failures; the text comes from the reply's message, the HTTP error
                // string or an exception.
                PSDUtils.createTipDialog(getContext(), message);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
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
            // All collaborators and child pages are created here, so the key, menu and click
            // handlers depend on initViews having run.
            scanManager = new ScanManager();
            bottomMenu.setOnNavigationItemSelectedListener(this);
            httpApi = new HttpApi();
            fragment01 = new DispatchListFragment01();
            fragment02 = new DispatchListFragment02();
            fragment03 = new DispatchListFragment03();
            fragment04 = new DispatchListFragment04();
            FragmentAdapter<BaseFragment> adapter = new FragmentAdapter<>(getChildFragmentManager());
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            String[] titles = new String[]{"客户信息", "货物信息", "派工", "已安排"};
            // Titles and pages are paired by index in the loop below, so both arrays must keep the
            // same length and order.
            pages = new BaseFragment[]{fragment01, fragment02, fragment04, fragment03};

            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
                adapter.addFragment(pages[i], titles[i]);
            }

            fragment03.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row's tag holds its index as text, and parseInt turns it into the
                    // selected position.
                    fragment03.setSelectedIndex(Integer.parseInt(view.getTag().toString()));
                    final JSONObject item = fragment03.getItemParams(fragment03.getSelectedIndex());
                    // Rows with a quantity above zero need a confirmation before they move to
                    // fragment04; rows at zero move at once. A move removes the row from
                    // fragment03 without rebalancing and appends the same object to fragment04.
                    if (item.getInteger("cQuantity") > 0) {

                        DialogLoader.getInstance().showConfirmDialog(getContext(),
                                item.getString("cPersonName") + "已经记录 " + item.getInteger("cQuantity") + "/桶 数量\r\n是否删除?",
                                getString(R.string.lab_yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (item != null) {
                                            fragment03.removeItemNoRebalance(fragment03.getSelectedIndex());
                                            fragment04.addItem(item);
                                        }
                                        dialog.dismiss();
                                    }

                                }, getString(R.string.lab_no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining clears the selection with -1 and leaves both
                                        // lists unchanged.
                                        fragment03.setSelectedIndex(-1);
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        if (item != null) {
                            fragment03.removeItemNoRebalance(fragment03.getSelectedIndex());
                            fragment04.addItem(item);
                        }
                    }
                }
            });

            fragment03.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag gives the row, and the input dialog is prefilled with that row's
                    // current cQuantity.
                    final int position = Integer.parseInt(view.getTag().toString());
                    final JSONObject item = fragment03.getItemParams(position);
                    new MaterialDialog.Builder(getContext())
                            .title("填写完成桶数")
                            .content("请输入数量")
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .input("", item.getString("cQuantity"), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    try {
                                        Integer quantity = parseQuantity(input.toString());
                                        // Only positive numbers are stored; the item is changed in
                                        // place, then passed to updateItem along with fragment01's
                                        // sum quantity.
                                        if (quantity > 0) {
                                            item.put("cQuantity", quantity);
                                            fragment03.updateItem(fragment01.getSumQuantity(), position, item);
                                        } else {
                                            PSDUtils.createTipDialog(getContext(), "数量必须大于0");
                                        }
                                    } catch (Exception ex) {
                                        PSDUtils.createTipDialog(getContext(), ex.getMessage());
                                    }
                                }
                            }).show();

                }
            });

            fragment04.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment04.setSelectedIndex(Integer.parseInt(view.getTag().toString()));
                    JSONObject item = fragment04.getItemParams(fragment04.getSelectedIndex());
                    // The entry moves back to fragment03 only when findPersonIndex returns false
                    // for its cPersonKey; otherwise the tap only changes fragment04's selection.
                    if (!fragment03.findPersonIndex(item.getString("cPersonKey"))) {
                        fragment03.addItem(item);
                        fragment04.removeItem(fragment04.getSelectedIndex());
                    }
                }
            });

            // With four pages a limit of three keeps every page alive, so the handlers can reach
            // all four pages' views whichever tab is shown.
            viewPager.setOffscreenPageLimit(titles.length - 1);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception ex) {

        }
    }

    /**
     * Returns 0 for empty or non-numeric text: "" becomes "0" and then 0, "abc" makes parseInt
     * throw and the 0 stays, "12" gives 12.
     */
    private Integer parseQuantity(String value) {
        Integer result = 0;
        try {
            if (value.length() <= 0) {
                value = "0";
            }
            result = Integer.parseInt(value);
        } catch (Exception ex) {

        }
        return result;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Scan key: load the dispatch list for the scanned code
            case KeyEvent.KEYCODE_F12:
                // Cleared at each scan; only a successful load reply sets it again.
                source = null;
                // The dialog stays open until loadHandler, errorHandler or the catch below
                // dismisses it.
                loadingDialog = PSDUtils.createTipDialog(getContext(), "正在加载单据,情稍等...");
                scanManager.startScan(new DecodeInfoCallBack() {

                    @Override
                    public void onDecodeComplete(DecodeInfo info) {
                        try {
                            // The barcode is appended to the path and the body is an empty JSON
                            // object; the reply's result flag chooses between loadHandler and
                            // errorHandler.
                            httpApi.postWithHeaders("api/DispatchList/" + info.barcode, httpApi.getAuthHeaders(), new JSONObject(), new HttpApi.HttpListener() {
                                @Override
                                protected void onSuccess(JSONObject reply) throws Exception {
                                    try {
                                        if (reply.getBoolean("result")) {
                                            source = reply.getJSONObject("source");
                                            loadHandler.sendMessage(new Message());
                                        } else {
                                            DispatchListFragment_back.this.message = reply.getString("message");
                                            errorHandler.sendMessage(new Message());
                                        }
                                    } catch (Exception ex) {
                                        DispatchListFragment_back.this.message = ex.getMessage();
                                        errorHandler.sendMessage(new Message());
                                    }
                                }

                                @Override
                                protected void onError(String error, int responseCode) {
                                    try {
                                        DispatchListFragment_back.this.message = error;
                                    } catch (Exception ex) {
                                        DispatchListFragment_back.this.message = ex.getMessage();
                                    } finally {
                                        // Sent in finally, so errorHandler runs and dismisses the
                                        // dialog even if storing the error text fails.
                                        errorHandler.sendMessage(new Message());
                                    }
                                }
                            });

                        } catch (Exception ex) {
                            loadingDialog.dismiss();
                            PSDUtils.createTipDialog(getContext(), ex.getMessage());
                        }
                    }
                });
                break;
        }
        // Every key, F12 included, still goes on to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Taps arriving while an earlier action is pending are dropped.
        if (submitting)
            return false;

        submitting = true;
        switch (item.getItemId()) {
            case R.id.psd_rdrecord_action:
                // Status 2 or 3, or an empty fragment03, stops the submit with a tip; only
                // otherwise is the user asked to confirm.
                if (fragment01.getStatus() == 2)
                    PSDUtils.createTipDialog(getContext(), "发货单已监督完成,请重新核对!");
                else if (fragment01.getStatus() == 3)
                    PSDUtils.createTipDialog(getContext(), "发货单已配送,请重新核对!");
                else if (!fragment03.hasItems()) {
                    PSDUtils.createTipDialog(getContext(), "请先派工!");
                } else {

                    DialogLoader.getInstance().showConfirmDialog(getContext(),
                            "是否提交?",
                            getString(R.string.lab_yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    submitDispatch();
                                }

                            }, getString(R.string.lab_no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    submitting = false;
                                }
                            });
                }
                // Runs for every outcome of this branch right after the confirm dialog is shown,
                // so the flag is already clear while that dialog is open.
                submitting = false;
                break;
            case R.id.psd_rdrecord_clear:
                // In this branch the flag stays set until one of the two buttons is chosen.
                DialogLoader.getInstance().showConfirmDialog(getContext(),
                        "是否清空内容?",
                        getString(R.string.lab_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                resetContent();
                                submitting = false;
                            }

                        }, getString(R.string.lab_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submitting = false;
                            }
                        });
                break;
        }

        // BottomNavigationView does not mark an item as selected when this listener returns false,
        // so the menu acts as plain buttons.
        return false;
    }

    private void submitDispatch() {
        try {
            // fragment03's entries become the user array; an empty list stops here with a tip.
            final JSONArray dispatchRecords = fragment03.getParamsArray();

            if (dispatchRecords.size() < 1) {
                PSDUtils.createTipDialog(getContext(), "请选择人员");
                return;
            }

            Config config = Config.open("application");

            JSONObject contentObject = new JSONObject();

            JSONObject senderObject = new JSONObject();
            // Sender values are read from the application config, with an empty string as the
            // default argument.
            senderObject.put("cUserCode", config.getString("userinfo_code", ""));
            senderObject.put("cUserName", config.getString("userinfo_name", ""));
            contentObject.put("sender", senderObject);

            // The body carries four keys: sender, order from fragment01, inv from fragment02 and
            // user from fragment03.
            contentObject.put("order", fragment01.getDispatchInfo());
            contentObject.put("inv", fragment02.getParamsArray());
            contentObject.put("user", dispatchRecords);

            config.clear();

            // Posted to the load path without a barcode; result true goes to successHandler, and
            // anything else sets message first and goes to failureHandler.
            httpApi.postWithHeaders("api/DispatchList", httpApi.getAuthHeaders(), contentObject, new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject reply) throws Exception {
                    try {
                        if (reply.getBoolean("result")) {
                            successHandler.sendMessage(new Message());
                        } else {
                            DispatchListFragment_back.this.message = reply.getString("message");
                            failureHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        DispatchListFragment_back.this.message = ex.getMessage();
                        failureHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String error, int responseCode) {
                    try {
                        DispatchListFragment_back.this.message = error;
                    } catch (Exception ex) {
                        DispatchListFragment_back.this.message = ex.getMessage();
                    } finally {
                        failureHandler.sendMessage(new Message());
                    }
                }
            });
        } catch (Exception ex) {
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    private void resetContent() {
        try {
            // Selects the first tab and then empties all four pages; it runs after loads, after
            // successful submits and for the clear menu action.
            tabLayout.getTabAt(0).select();
            fragment01.clearFields();
            fragment02.clearItems();
            fragment03.clearItems();
            fragment04.clearItems();
        } catch (Exception ex) {

        }
    }
}
