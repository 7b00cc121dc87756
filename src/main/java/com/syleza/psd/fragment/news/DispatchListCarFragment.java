/*
 * Hosts a five-tab dispatch screen. A document number is searched through an HTTP GET, and the
 * reply fills five child pages. The bottom menu then either clears them or posts their combined
 * data back. Network listeners do not touch the pages. Each stores its result in resultData or
 * errorMessage, then sends an empty Message to one of four Handlers, which update the pages and
 * reset the submitting flag. That flag is shared by the menu and every reply path, so only one
 * clear or submit runs at a time. Tag selections on one page add or remove people on the arranged
 * list, and each such change passes the order page's summed quantity.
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
import com.brivavio.scanner.DecodeInfoCallBack;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.List;

public class DispatchListCarFragment extends BaseFragment implements BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Child pages are created in initViews and reached directly by every listener, handler and
     * resetLists, so those paths depend on initViews having run first.
     */
    private DispatchListFragment01 orderFragment;
    private DispatchListFragment02 invFragment;
    private DispatchListFragment03 userFragment;
    private DispatchListFragment04Tag personTagFragment;
    private DispatchListFragment05 bucketFragment;

    @BindView(R.id.psd_bottom_menu)
    BottomNavigationView bottomMenu;

    @BindView(R.id.psd_tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.psd_view_pager)
    ViewPager viewPager;


    private ScanManager scanManager;
    private HttpApi httpApi;
    private MaterialDialog loadingDialog;
    /**
     * Source object of the last successful load, written by the load listener and read by
     * loadSuccessHandler; an F12 key press sets it back to null.
     */
    private JSONObject resultData;
    /**
     * Guard against overlapping menu actions; onNavigationItemSelected sets it and the paths
     * listed there release it.
     */
    private Boolean submitting = false;
    /**
     * Text handed from a failed or rejected reply to the message handlers, which show it in a tip
     * dialog.
     */
    private String errorMessage = "";

    /**
     * Pages in tab order: index i pairs with tabItems[i] in initViews, so both arrays must keep
     * the same length and order.
     */
    private BaseFragment[] pages = null;


    @Override
    public void onDestroy() {
        // Any exception is swallowed so that super.onDestroy in the finally block is always
        // reached.
        try {
            scanManager = null;
            loadingDialog = null;
            resultData = null;
            pages = null;
            httpApi = null;
            errorMessage = "";
            // resetLists still works here because the child pages and tabLayout are not among the
            // fields nulled above.
            resetLists();
        } catch (Exception ex) {

        } finally {
            super.onDestroy();
        }
    }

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
        // Builds the child pages, wires their listeners and attaches them to the pager; an
        // exception at any step skips the remaining wiring without a message.
        try {
            scanManager = new ScanManager();
            bottomMenu.setOnNavigationItemSelectedListener(this);

            httpApi = new HttpApi();

            orderFragment = new DispatchListFragment01();
            invFragment = new DispatchListFragment02();
            userFragment = new DispatchListFragment03();
            // The arranged list works on one selected row at a time, which the delete confirmation
            // and the tag handler read back through getSelectedIndex.
            userFragment.setMultiSelect(false);
            personTagFragment = new DispatchListFragment04Tag();
            bucketFragment = new DispatchListFragment05();

            FragmentAdapter<BaseFragment> adapter = new FragmentAdapter<>(getChildFragmentManager());

            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // Labels in tab order; tab 0 is the order page, which resetLists selects again after
            // clearing.
            String[] tabItems = new String[]{"单据", "桶", "油品", "已安排", "派工"};

            // Order here must match tabItems, e.g. index 1 pairs bucketFragment with the second
            // label.
            pages = new BaseFragment[]{orderFragment, bucketFragment, invFragment, userFragment, personTagFragment};

            for (int i = 0; i < tabItems.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(tabItems[i]));
                adapter.addFragment(pages[i], tabItems[i]);
            }

            invFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row views carry their list index as a tag; a row click marks that row with
                    // state "1" and the action button below sets it back to "0".
                    int index = Integer.parseInt(v.getTag().toString());
                    invFragment.updateItemState(index, "1");
                }
            });

            invFragment.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    invFragment.updateItemState(index, "0");
                }
            });

            userFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is stored first because the confirm callback reads it back later
                    // through getSelectedIndex rather than from this view.
                    userFragment.setSelectedIndex(Integer.parseInt(v.getTag().toString()));
                    JSONObject item = userFragment.getItemParams(userFragment.getSelectedIndex());
                    if (item != null)
                        DialogLoader.getInstance().showConfirmDialog(getContext(), "是否删除?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Removal rebalances the remaining rows against the order total,
                                // and deselecting the person keeps the tag page in step with the
                                // list.
                                userFragment.removeItemRebalance(orderFragment.getSumQuantity(), userFragment.getSelectedIndex());
                                personTagFragment.deselectPerson(item);
                            }
                        }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                }
            });

            userFragment.setActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.parseInt(v.getTag().toString());
                    JSONObject item = userFragment.getItemParams(index);
                    // Prompts for a number pre-filled with the row's cQuantity and accepts only a
                    // positive value.
                    new MaterialDialog.Builder(getContext())
                            .title("填写完成公斤数")
                            .content("请输入数量")
                            .inputType(InputType.TYPE_CLASS_NUMBER)
                            .input("", item.getString("cQuantity"), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                                    try {
                                        // 0D is passed as the default, so any input that yields
                                        // zero or less is refused with the tip below.
                                        double quantity = PSDUtils.toDouble(charSequence.toString(), 0D);
                                        if (quantity > 0) {
                                            // For example, input "12.5" stores 12.5 as cQuantity
                                            // before updateItem recomputes the list against the
                                            // order's summed quantity.
                                            item.put("cQuantity", quantity);
                                            userFragment.updateItem(orderFragment.getSumQuantity(), index, item);
                                        } else {
                                            PSDUtils.createTipDialog(getContext(), "数量必须大于0");
                                        }
                                    } catch (Exception err) {
                                        PSDUtils.createTipDialog(getContext(), err.getMessage());
                                    }
                                }
                            })
                            .show();
                }
            });

            userFragment.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // -1 is passed as the default for a tag that cannot be read as an int.
                    int index = PSDUtils.toInt(buttonView.getTag(), -1);
                    userFragment.setItemAverage(orderFragment.getSumQuantity(), index, isChecked);
                }
            });

            personTagFragment.setTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                    if (selectedList == null) return;
                    // The layout reports the whole current selection; the loop decides whether the
                    // tapped position is in it, i.e. whether this tap selected or deselected the
                    // tag.
                    int size = selectedList.size();
                    boolean selected = false;
                    for (int i = 0; i < size; i++) {
                        if (position == selectedList.get(i))
                            selected = true;
                    }
                    personTagFragment.setSelectedIndex(position);
                    JSONObject item = personTagFragment.getItemAt(personTagFragment.getSelectedIndex());
                    // a selected tag adds the person to the arranged list, a deselected one removes it
                    if (selected) {
                        // findPersonIndex is true when the person's cPersonKey is already listed,
                        // so selecting a listed person again adds nothing.
                        if (userFragment.findPersonIndex(item.getString("cPersonKey"))) return;
                        userFragment.addItemWithAverage(orderFragment.getSumQuantity(), item);
                    } else {
                        // Only a person found on the arranged list is removed.
                        if (userFragment.findPersonIndex(item.getString("cPersonKey")))
                            userFragment.removeItemRebalance(orderFragment.getSumQuantity(), userFragment.getSelectedIndex());
                    }
                }
            });

            orderFragment.setSearchListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String documentNumber = orderFragment.getDocNumber();
                    // An empty document number is refused before any request is sent.
                    if (documentNumber.length() > 0) {
                        loadDispatchList(documentNumber);
                    } else {
                        PSDUtils.createTipDialog(getContext(), "请输入单据号");
                    }
                }
            });


            // Keeps all pages alive off screen (limit 5 - 1 = 4), so loaded data survives swiping
            // between tabs.
            viewPager.setOffscreenPageLimit(tabItems.length - 1);
            viewPager.setAdapter(adapter);
            // setupWithViewPager rebuilds the tab strip from the adapter's page titles, replacing
            // the tabs added in the loop.
            tabLayout.setupWithViewPager(viewPager);

        } catch (Exception ex) {
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // F12 starts the scanner
        if (keyCode == KeyEvent.KEYCODE_F12) {
            // The last loaded source is dropped before scanning, and the key event is still passed
            // on to the base class.
            resultData = null;
            scanManager.startScan(new DecodeInfoCallBack() {
            });
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Blocks a second menu action while one is pending. Every path below must set submitting
        // back to false, through resetLists, a cancel button, a response handler or a submit
        // whose payload cannot be built.
        if (submitting) return false;
        submitting = true;
        switch (item.getItemId()) {
            // Yes goes through resetLists, which also releases submitting; no releases it
            // directly.
            case R.id.psd_rdrecord_clear: {
                DialogLoader.getInstance().showConfirmDialog(getContext(), "是否清空内容?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        resetLists();
                    }
                }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        submitting = false;
                    }
                });
                break;
            }
            case R.id.psd_rdrecord_action: {
                // Status 2 and status 3 each refuse submission with a tip and release the guard at
                // once; any other status asks for confirmation.
                if (orderFragment.getStatus() == 2) {
                    PSDUtils.createTipDialog(getContext(), "发货单已监督完成,请重新核对!");
                    submitting = false;
                } else if (orderFragment.getStatus() == 3) {
                    PSDUtils.createTipDialog(getContext(), "发货单已配送,请重新核对!");
                    submitting = false;
                } else {
                    DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            submitDispatch();
                        }
                    }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            submitting = false;
                        }
                    });
                }
                break;
            }
        }
        // Returning false tells BottomNavigationView not to show the item as selected, so the menu
        // acts as a set of buttons.
        return false;
    }


    private void loadDispatchList(String keyWords) {
        // The document number is sent Base64-encoded as a path segment with auth headers. A true
        // result, a false result, a parse failure or a transport error each picks which Handler is
        // sent a message.
        httpApi.getPath("api/DispatchListCar", PSDUtils.base64Encode(keyWords), httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
            @Override
            protected void onSuccess(JSONObject result) throws Exception {
                try {
                    if (result.getBoolean("result")) {
                        // resultData is set before the message is sent so the handler reads the
                        // new source.
                        resultData = result.getJSONObject("source");
                        loadSuccessHandler.sendMessage(new Message());
                    } else {
                        errorMessage = result.getString("message");
                        loadMessageHandler.sendMessage(new Message());
                    }
                } catch (Exception ex) {
                    errorMessage = ex.getMessage();
                    loadMessageHandler.sendMessage(new Message());
                }
            }

            @Override
            protected void onError(String message, int statusCode) {
                try {
                    errorMessage = message;
                } catch (Exception ex) {
                    errorMessage = ex.getMessage();
                } finally {
                    // errorMessage is written before this finally block sends the message, so the
                    // handler shows this call's text.
                    loadMessageHandler.sendMessage(new Message());
                }
            }
        });
    }

    private void submitDispatch() {
        try {
            // The waiting dialog opened here is dismissed by either submit handler or by the catch
            // below.
            loadingDialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");
            Config config = Config.open("application");
            JSONObject postParams = new JSONObject();
            JSONObject sender = new JSONObject();
            // Missing user keys default to empty strings.
            sender.put("cUserCode", config.getString("userinfo_code", ""));
            sender.put("cUserName", config.getString("userinfo_name", ""));
            postParams.put("sender", sender);
            // Payload keys order, inv, user and bucket each take one page's data; sender comes
            // from the application Config.
            postParams.put("order", orderFragment.getDispatchInfo());
            postParams.put("inv", invFragment.getParamsArray());
            postParams.put("user", userFragment.getParamsArray());
            postParams.put("bucket", bucketFragment.getQuantities());
            config.clear();
            httpApi.postWithHeaders("api/DispatchListCar/Action", httpApi.getAuthHeaders(), postParams, new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject result) throws Exception {
                    try {
                        if (result.getBoolean("result")) {
                            submitSuccessHandler.sendMessage(new Message());
                        } else {
                            errorMessage = result.getString("message");
                            submitMessageHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        errorMessage = ex.getMessage();
                        submitMessageHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String message, int statusCode) {
                    try {
                        errorMessage = message;
                    } catch (Exception ex) {
                        errorMessage = ex.getMessage();
                    } finally {
                        submitMessageHandler.sendMessage(new Message());
                    }
                }
            });
        } catch (Exception ex) {
            // A failure while building or sending the request never reaches a handler, so the
            // dialog and the guard are released here.
            loadingDialog.dismiss();
            submitting = false;
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }


    /**
     * The four handlers are created with the Looper of the thread that constructs the fragment and
     * run page updates there; none reads msg, all read shared fields instead.
     */
    private Handler submitSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply handled after the page has gone has no page left to show it on.
            if (!isAdded()) return;
            try {
                loadingDialog.dismiss();
                submitting = false;
                // After a successful submit every page is cleared and the first tab selected.
                resetLists();
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * Shows errorMessage from a rejected or failed submit; the pages keep their data so the same
     * content can be submitted again.
     */
    private Handler submitMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                loadingDialog.dismiss();
                submitting = false;
                PSDUtils.createTipDialog(getContext(), errorMessage);
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    private Handler loadSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                submitting = false;
                // Old page data is cleared before filling, so a new load never mixes with the
                // previous document.
                resetLists();
                // resultData may have been nulled by an F12 press after the reply, which leaves
                // only the cleared pages.
                if (resultData == null) return;
                orderFragment.showDispatchInfo(resultData.getJSONObject("dis01"));
                invFragment.loadItems(resultData.getJSONArray("dis02"));
                // The order page is filled first because setMode on the two person pages reads its
                // status.
                userFragment.setMode(orderFragment.getStatus());
                userFragment.loadItems(resultData.getJSONArray("dis03"));
                personTagFragment.setMode(orderFragment.getStatus());
                personTagFragment.loadItems(resultData.getJSONArray("dis04"));
                bucketFragment.fillQuantities(resultData.getJSONArray("dis05"));
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * Load failures show errorMessage and release the guard; the pages keep whatever they held.
     */
    private Handler loadMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                submitting = false;
                PSDUtils.createTipDialog(getContext(), errorMessage);
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * Runs after a confirmed clear, a successful submit, a successful load and in onDestroy.
     * submitting is released first, so a later exception that silently skips the remaining steps
     * still leaves the menu usable.
     */
    private void resetLists() {
        try {
            submitting = false;
            orderFragment.clearFields();
            invFragment.clearItems();
            userFragment.clearItems();
            personTagFragment.clearItems();
            bucketFragment.clearQuantities();
            tabLayout.getTabAt(0).select();
            // Also clears the app cache through CacheDataManager with the current context.
            CacheDataManager.clearAllCache(getContext());
        } catch (Exception ex) {
        }
    }

}
