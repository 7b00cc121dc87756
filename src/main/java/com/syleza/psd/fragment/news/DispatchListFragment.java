/*
 * Runs a five-tab screen for looking up one dispatch document, assigning people and quantities to
 * it, and submitting the result. A lookup starts from page01's search button or from an F12 key
 * scan, and both paths go through searchDocument. Network callbacks never touch the pages: they
 * store dispatchResult or errorMessage and send an empty Message to one of four Handlers, whose
 * handleMessage fills or resets the pages. Tag taps on page04Tag add or remove people in page03,
 * and every page03 quantity call receives page01's cSumQuantity as the total. The bottom menu
 * submits or clears, and the busy flag keeps the two actions from overlapping.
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
import android.widget.CompoundButton;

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
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.List;

/**
 * 发货扫描
 */
public class DispatchListFragment extends BaseFragment implements BottomNavigationView.OnNavigationItemSelectedListener {
    @BindView(R.id.psd_bottom_menu)
    BottomNavigationView bottomMenu;
    @BindView(R.id.psd_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.psd_view_pager)
    ViewPager viewPager;

    /**
     * The five pages are created once in initViews and kept for the fragment's life; onDestroy
     * does not null them, so resetAll can still reach them there.
     */
    private DispatchListFragment01 page01;
    private DispatchListFragment02 page02;
    private DispatchListFragment03 page03;
    private DispatchListFragment04Tag page04Tag;
    private DispatchListFragment05 page05;

    /**
     * Holds the source object of the last successful lookup; loadSuccessHandler reads it, and a
     * scan start or onDestroy clears it.
     */
    private JSONObject dispatchResult;
    private HttpApi httpApi;
    private MaterialDialog loadingDialog;
    private ScanManager scanManager;
    /**
     * Set when a bottom-menu action starts. Released by the early tips, the "no" button, the clear
     * action, the load and submit handlers and resetAll. A confirmed submit keeps it set until a
     * submit handler runs, or until its payload fails to build.
     */
    private Boolean busy = false; // 防止快速重复点击菜单按钮
    /**
     * Shared by load and submit: a network callback writes it just before sending a fail message,
     * and the fail Handler shows it.
     */
    private String errorMessage = "";
    /**
     * Tab order differs from the field numbering: index 1 is page05, index 2 page02, index 3
     * page03 and index 4 page04Tag.
     */
    private BaseFragment[] pages = null;

    @Override
    protected int getLayoutId() {
        return R.layout.psd_layout_scan_documents;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getArguments();
    }

    @Override
    protected void initViews() {
        try {
            scanManager = new ScanManager();
            bottomMenu.setOnNavigationItemSelectedListener(this);
            httpApi = new HttpApi();
            page01 = new DispatchListFragment01();
            page02 = new DispatchListFragment02();
            page03 = new DispatchListFragment03();
            page03.setMultiSelect(true);
            page04Tag = new DispatchListFragment04Tag();
            page05 = new DispatchListFragment05();

            final FragmentAdapter<BaseFragment> adapter = new FragmentAdapter<>(getChildFragmentManager());
            final String[] titles = {"单据", "桶", "油品", "已安排", "派工"};
            this.tabLayout.setTabMode(TabLayout.MODE_FIXED);

            // pages is indexed by the same i as titles, so both arrays must keep the same length
            // and order; for example, titles[1] labels page05.
            pages = new BaseFragment[]{this.page01, this.page05, this.page02, this.page03, this.page04Tag};
            for (int i = 0; i < titles.length; i++) {
                this.tabLayout.addTab(this.tabLayout.newTab().setText(titles[i]));
                adapter.addFragment(this.pages[i], titles[i]);
            }

            // The row position comes from the tapped view's tag parsed as an int, so the tag must
            // be a numeric string. A main click sets that row's state to "1" and an action click
            // sets it to "0".
            page02.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    page02.updateItemState(position, "1");
                }
            });

            page02.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(view.getTag().toString());
                    page02.updateItemState(position, "0");
                }
            });

            // The tapped index is stored before the dialog opens, and the yes callback reads it
            // again from page03. Deleting a row also deselects the same person in page04Tag, which
            // keeps the tags and the assigned list in step.
            page03.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    page03.setSelectedIndex(Integer.parseInt(view.getTag().toString()));
                    JSONObject item = page03.getItemParams(page03.getSelectedIndex());
                    if (item != null) {
                        DialogLoader.getInstance().showConfirmDialog(getContext(), "是否删除?", getString(R.string.lab_yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        di.dismiss();
                                        page03.removeItemRebalance(page01.getSumQuantity(), page03.getSelectedIndex());
                                        page04Tag.deselectPerson(item);
                                    }
                                }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        di.dismiss();
                                    }
                                });
                    }
                }
            });

            page03.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int index = Integer.parseInt(view.getTag().toString());
                    final JSONObject item = page03.getItemParams(index);
                    new MaterialDialog.Builder(getContext()).title("填写完成公斤数").content("请输入数量").inputType(InputType.TYPE_CLASS_NUMBER)
                            .input("", item.getString("cQuantity"), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    try {
                                        double quantity = PSDUtils.toDouble(input.toString(), 0d);
                                        if (quantity > 0) {
                                            item.put("cQuantity", quantity);
                                            page03.updateItem(page01.getSumQuantity(), index, item);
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

            page03.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // A checkbox with no tag, or a tag that does not convert, yields index -1.
                    page03.setItemAverage(page01.getSumQuantity(), PSDUtils.toInt(compoundButton.getTag(), -1), isChecked);
                }
            });

            // Deselecting a tag removes that person from page03, and selecting one adds the
            // person.
            page04Tag.setTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout flowTagLayout, int index, List<Integer> selectedList) {
                    // When the last tag is deselected the list is empty, and page03 drops that
                    // person as for any other deselect.
                    if (selectedList != null) {
                        boolean selected = false;
                        // The loop works out whether this tap selected or deselected the tag by
                        // looking for index in selectedList. With selectedList [0, 2], index 2
                        // counts as selected and index 1 as deselected.
                        for (int t = 0, p = selectedList.size(); t < p; t++) {
                            if (index == selectedList.get(t)) {
                                selected = true;
                                break;
                            }
                        }
                        page04Tag.setSelectedIndex(index);
                        JSONObject person = page04Tag.getItemAt(page04Tag.getSelectedIndex());
                        if (selected) {
                            // findPersonIndex's boolean result keeps a person from being added
                            // twice, or removed when not listed.
                            if (!page03.findPersonIndex(person.getString("cPersonKey"))) {
                                page03.addItemWithAverage(page01.getSumQuantity(), person);
                            }
                        } else {
                            if (page03.findPersonIndex(person.getString("cPersonKey"))) {
                                page03.removeItemRebalance(page01.getSumQuantity(), page03.getSelectedIndex());
                            }
                        }
                    }
                }
            });

            page01.setSearchListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String dlCode = page01.getDocNumber();
                    // An empty document number shows a tip and sends no request.
                    if (dlCode.length() > 0) {
                        searchDocument(dlCode);
                    } else {
                        PSDUtils.createTipDialog(getContext(), "请输入单据号");
                    }
                }
            });

            // A limit of titles.length - 1 = 4 keeps all five pages alive while hidden, so the
            // Handlers can fill every page at once.
            this.viewPager.setOffscreenPageLimit(titles.length - 1);
            this.viewPager.setAdapter(adapter);
            // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the titles
            // given to addFragment are the ones shown.
            this.tabLayout.setupWithViewPager(this.viewPager);
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KeyEvent.KEYCODE_F12 starts a scan
        if (keyCode == KeyEvent.KEYCODE_F12) {
            dispatchResult = null;
            // The decoded barcode goes through the same lookup as a typed document number.
            scanManager.startScan(new DecodeInfoCallBack() {
                @Override
                public void onDecodeComplete(DecodeInfo info) {
                    searchDocument(info.barcode);
                }
            });
        }
        // The key still passes on to the base class whether or not a scan started.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        if (busy) {
            // A tap made while another action holds busy is ignored.
            return false;
        }

        busy = true;
        switch (menuItem.getItemId()) {
            case R.id.psd_rdrecord_action: {
                // Status 2 or 3 refuses the submit, and so does an empty page03 list. Each early
                // exit clears busy so the menu works again.
                if (page01.getStatus() == 2) {
                    PSDUtils.createTipDialog(getContext(), "发货单已监督完成,请重新核对!");
                    busy = false;
                    break;
                }
                if (page01.getStatus() == 3) {
                    PSDUtils.createTipDialog(getContext(), "发货单已配送,请重新核对!");
                    busy = false;
                    break;
                }
                if (!page03.hasItems()) {
                    PSDUtils.createTipDialog(getContext(), "请先派工!");
                    busy = false;
                    break;
                }
                DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?", getString(R.string.lab_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                                // Starts the submit; busy stays set until a submit handler runs
                                // (or the payload fails to build), which blocks a second submit
                                // meanwhile.
                                submitDispatch();
                            }
                        }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                                busy = false;
                            }
                        });
                break;
            }
            case R.id.psd_rdrecord_clear: {
                // Clearing is released at once because only the yes button does work, and resetAll
                // clears busy again anyway.
                busy = false;
                DialogLoader.getInstance().showConfirmDialog(getContext(), "是否清空内容?", getString(R.string.lab_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                                resetAll();
                            }
                        }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                            }
                        });
                break;
            }
        }
        // Returning false leaves neither menu item shown as selected, so the bottom bar acts as
        // two buttons.
        return false;
    }

    private void searchDocument(String code) {
        // The raw code is base64-encoded before it is passed to getPath with the api/DispatchList
        // path.
        String docCode = PSDUtils.base64Encode(code);
        httpApi.getPath("api/DispatchList", docCode, httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
            @Override
            protected void onSuccess(JSONObject data) throws Exception {
                try {
                    // A reply with no result key gives a null Boolean, and unboxing it throws; the
                    // catch then routes the case to loadFailHandler.
                    if (data.getBoolean("result")) {
                        dispatchResult = data.getJSONObject("source");
                        loadSuccessHandler.sendMessage(new Message());
                    } else {
                        errorMessage = data.getString("message");
                        loadFailHandler.sendMessage(new Message());
                    }
                } catch (Exception ex) {
                    errorMessage = ex.getMessage();
                    loadFailHandler.sendMessage(new Message());
                }
            }

            @Override
            protected void onError(String error, int code) {
                try {
                    errorMessage = error;
                } catch (Exception ex) {
                    errorMessage = ex.getMessage();
                } finally {
                    loadFailHandler.sendMessage(new Message());
                }
            }
        });
    }

    /**
     * Shows the waiting dialog first and keeps it in loadingDialog so the submit Handlers or the
     * catch can dismiss it. The payload has sender, order, inv, user and bucket keys, each taken
     * from one page or from the stored user code and name.
     */
    private void submitDispatch() {
        try {
            loadingDialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");
            final Config config = Config.open("application");
            final JSONObject sender = new JSONObject();
            sender.put("cUserCode", config.getString("userinfo_code", ""));
            sender.put("cUserName", config.getString("userinfo_name", ""));
            final JSONObject params = new JSONObject();
            params.put("sender", sender);
            params.put("order", page01.getDispatchInfo());
            params.put("inv", page02.getParamsArray());
            params.put("user", page03.getParamsArray());
            params.put("bucket", page05.getQuantities());
            // Both user values are read before config.clear() runs.
            config.clear();

            httpApi.postWithHeaders("api/DispatchList/Action", httpApi.getAuthHeaders(), params,
                    new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject data) throws Exception {
                    try {
                        if (data.getBoolean("result")) {
                            submitSuccessHandler.sendMessage(new Message());
                        } else {
                            errorMessage = data.getString("message");
                            submitFailHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        errorMessage = ex.getMessage();
                        submitFailHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String error, int code) {
                    try {
                        errorMessage = error;
                    } catch (Exception ex) {
                        errorMessage = ex.getMessage();
                    } finally {
                        submitFailHandler.sendMessage(new Message());
                    }
                }
            });
        } catch (Exception ex) {
            // A failure while building the payload or posting ends the submit here: the dialog
            // closes and busy is released, since no Handler will run.
            loadingDialog.dismiss();
            busy = false;
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /**
     * Each Handler is created with the no-argument constructor, so it binds to the looper of the
     * thread that constructs the fragment, and handleMessage runs there rather than on the
     * callback's thread.
     */
    private Handler submitSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // A reply handled after the page has gone has no page left to show it on.
            if (!isAdded()) return;
            try {
                loadingDialog.dismiss();
                busy = false;
                // After a successful submit every page is emptied and the first tab is shown,
                // ready for the next document.
                resetAll();
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    private Handler submitFailHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (!isAdded()) return;
            try {
                loadingDialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(getContext(), errorMessage);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    /**
     * resetAll runs before loading so nothing from a previous document remains. If dispatchResult
     * is null, the pages are only cleared.
     */
    private Handler loadSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (!isAdded()) return;
            try {
                busy = false;
                resetAll();
                if (dispatchResult != null) {
                    // Must run before the setMode calls: it sets the status that page03 and
                    // page04Tag read through page01.getStatus, which resetAll just set to 0.
                    page01.showDispatchInfo(dispatchResult.getJSONObject("dis01"));
                    // The reply must carry parts dis01 to dis05, one for each page.
                    page02.loadItems(dispatchResult.getJSONArray("dis02"));
                    page03.setMode(page01.getStatus());
                    page03.loadItems(dispatchResult.getJSONArray("dis03"));
                    page04Tag.setMode(page01.getStatus());
                    page04Tag.loadItems(dispatchResult.getJSONArray("dis04"));
                    page05.fillQuantities(dispatchResult.getJSONArray("dis05"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    private Handler loadFailHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (!isAdded()) return;
            try {
                busy = false;
                PSDUtils.createTipDialog(getContext(), errorMessage);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    /**
     * Empties every page, returns status to 0, selects the first tab and clears the app cache
     * through CacheDataManager. It is called by the success Handlers, the clear action and
     * onDestroy.
     */
    private void resetAll() {
        try {
            busy = false;
            page01.clearFields();
            page02.clearItems();
            page03.clearItems();
            page04Tag.clearItems();
            page05.clearQuantities();
            this.tabLayout.getTabAt(0).select();
            CacheDataManager.clearAllCache(getContext());
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            scanManager = null;
            loadingDialog = null;
            dispatchResult = null;
            pages = null;
            httpApi = null;
            errorMessage = "";
            // resetAll still runs after the other fields are nulled because it touches only the
            // pages, the tab layout and the context.
            resetAll();
        } catch (Exception ex) {
        } finally {
            // super.onDestroy runs in finally, so it runs even if the reset throws.
            super.onDestroy();
        }
    }
}
