/*
 * Drives a tank-truck loading page. An order is fetched by typed code or QR scan and spread over
 * seven tabs; the user then picks a storage type, ticks workers and enters oil kilograms per
 * recipe detail, and the edited JSON is posted back. The inherited userInfo object is the shared
 * model: tab listeners write selections and quantities straight into its arrays by row index, and
 * submit reads them back out. Network callbacks only record an outcome (userInfo for data, title
 * for messages) and post an empty Message to one of four Handlers, which update the views. The
 * busy flag blocks overlapping menu actions, and most listeners expect an order to be loaded
 * first.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.service.CacheDataManager;
import com.syleza.psd.service.Config;
import com.syleza.psd.service.HttpApi;
import com.syleza.psd.utils.PSDUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * 装槽罐车
 */
@Page(name = "装槽罐车")
public class Main extends BaseFragment {

    @BindView(R.id.main_menu)
    BottomNavigationView mainMenu;
    @BindView(R.id.recipeDetailList)
    SwipeRecyclerView _recipeDetailList;
    /**
     * panelOrder (the tabs) and panelRecipeDetailList swap visibility: opening a recipe hides the
     * order panel and shows the detail list, and the back item in recipeDetailListMenu reverses
     * it.
     */
    @BindView(R.id.panelOrder)
    LinearLayout panelOrder;
    @BindView(R.id.panelRecipeDetailList)
    LinearLayout panelRecipeDetailList;
    @BindView(R.id.recipeDetailList_menu)
    BottomNavigationView recipeDetailListMenu;


    /**
     * initViews links the tab strip and pager, so each of the seven tabs pages to the fragment at
     * the same index.
     */
    @BindView(R.id.psd_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.psd_view_pager)
    ViewPager viewPager;


    @BindView(R.id.panelRecipeDetail)
    LinearLayout panelRecipeDetail;

    /**
     * Holds the seven tab fragments in the same order as the tab labels, because initViews pairs
     * labels and fragments by index.
     */
    private BaseFragment[] fragments = null;

    private Info info;
    private Recipe recipe;
    /**
     * Each user list mirrors one userInfo array: forkliftUsers maps to ForkliftUser, otherUsers to
     * OtherUser, otherUsers2 to OtherUser2, oilUsers to OilUser and transportUsers to
     * TransportUser.
     */
    private UserList forkliftUsers;
    private UserList otherUsers;
    private UserList otherUsers2;
    private UserList oilUsers;
    private UserList transportUsers;

    /**
     * Rows of the recipe that is open in the detail panel. setRecipeDetails rebuilds them whenever
     * a quantity changes.
     */
    private RecipeDetailItem recipeDetailAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_main;
    }

    /**
     * Creates the tab fragments, wires the pager, then attaches listeners in sequence. An
     * exception at any step is only printed, and the listeners after that step stay unattached.
     */
    @Override
    protected void initViews() {
        try {
            info = new Info();
            recipe = new Recipe();
            forkliftUsers = new UserList();
            otherUsers = new UserList();
            otherUsers2 = new UserList();
            oilUsers = new UserList();
            transportUsers = new UserList();

            FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());

            tabLayout.setTabMode(TabLayout.MODE_FIXED);

            // The add loop runs over labels.length and indexes fragments with the same counter, so
            // both arrays must keep the same length and order.
            String[] labels = new String[]{"单据", "配方", "叉车", "抽桶", "抽罐","放油","搬运"};
            fragments = new BaseFragment[]{info, recipe, forkliftUsers, otherUsers, otherUsers2, oilUsers, transportUsers};
            for (int c = 0; c < labels.length; c++) {
                tabLayout.addTab(tabLayout.newTab().setText(labels[c]));
                adapter.addFragment(fragments[c], labels[c]);
            }

            // A limit of six (7 labels minus 1) keeps every page alive, so the tab fragments and
            // the checkbox states they show survive swiping between tabs.
            viewPager.setOffscreenPageLimit(labels.length - 1);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            recipeDetailAdapter = new RecipeDetailItem();
            recipeDetailAdapter.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            _recipeDetailList.setAdapter(recipeDetailAdapter);
            WidgetUtils.initRecyclerView(_recipeDetailList);
            /**
             * 罐型设置
             */
            info.setOnStClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens only when an order is loaded and the code field holds text.
                    // Its entries are built from userInfo's StorageType array in the same order,
                    // so options1 indexes straight back into that array.
                    if (userInfo != null && info.getDLCodeText().length() > 0) {
                        final JSONArray storageTypes = userInfo.getJSONArray("StorageType");
                        String[] pickerItems = new String[storageTypes.size()];
                        for (int c = 0; c < storageTypes.size(); c++) {
                            pickerItems[c] = storageTypes.getJSONObject(c).getString("cSTName");
                        }

                        OptionsPickerView storageTypePicker = new OptionsPickerBuilder(Main.this.getContext(), new OnOptionsSelectListener() {

                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                                // Copies the chosen storage type's eight fields into Info, which
                                // submit posts as is. For example, picking the third entry
                                // overwrites Info's codes, names and coefficients with those of
                                // StorageType entry 2.
                                userInfo.getJSONObject("Info").put("cSTCode", storageTypes.getJSONObject(options1).getString("cSTCode"));
                                userInfo.getJSONObject("Info").put("cSTName", storageTypes.getJSONObject(options1).getString("cSTName"));
                                userInfo.getJSONObject("Info").put("cCTCode", storageTypes.getJSONObject(options1).getString("cCTCode"));
                                userInfo.getJSONObject("Info").put("cCTName", storageTypes.getJSONObject(options1).getString("cCTName"));
                                userInfo.getJSONObject("Info").put("cCoefficient", storageTypes.getJSONObject(options1).getString("cCoefficient"));
                                userInfo.getJSONObject("Info").put("cWTCode", storageTypes.getJSONObject(options1).getString("cWTCode"));
                                userInfo.getJSONObject("Info").put("cWTCTCode", storageTypes.getJSONObject(options1).getString("cWTCTCode"));
                                userInfo.getJSONObject("Info").put("cWTCoefficient", storageTypes.getJSONObject(options1).getString("cWTCoefficient"));
                                info.txtcSTName.setText(storageTypes.getJSONObject(options1).getString("cSTName"));
                            }
                        }).build();

                        storageTypePicker.setPicker(pickerItems);
                        storageTypePicker.show();
                    }
                }
            });
            /**
             * 叉车
             */
            forkliftUsers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The checkbox tag holds its row index as text, and that index addresses the
                    // same position in ForkliftUser, so the list's row order must match the array
                    // order. buildUserList later reads this cIsSelected flag.
                    int position = Integer.parseInt(buttonView.getTag().toString());
                    userInfo.getJSONArray("ForkliftUser").getJSONObject(position).put("cIsSelected", isChecked);
                }
            });
            forkliftUsers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row view's tag is its CheckBox. Toggling it fires the checked-change
                    // listener above, so tapping the row and tapping the box update userInfo the
                    // same way.
                    CheckBox checkBox = (CheckBox) v.getTag();
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            /**
             * 抽桶
             * */
            otherUsers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same index-to-array scheme as the forklift tab, writing into OtherUser.
                    int position = Integer.parseInt(buttonView.getTag().toString());
                    userInfo.getJSONArray("OtherUser").getJSONObject(position).put("cIsSelected", isChecked);
                }
            });
            // Row tap toggles the box, which then goes through the checked-change listener above.
            otherUsers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v.getTag();
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            /**
             * 抽罐
             * */
            otherUsers2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = Integer.parseInt(buttonView.getTag().toString());
                    // Same scheme, writing into OtherUser2.
                    userInfo.getJSONArray("OtherUser2").getJSONObject(position).put("cIsSelected", isChecked);
                }
            });
            otherUsers2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v.getTag();
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            /**
             * 放油
             * */
            oilUsers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = Integer.parseInt(buttonView.getTag().toString());
                    // Same scheme, writing into OilUser. In submit, the selected oil workers share
                    // the total oil weight.
                    userInfo.getJSONArray("OilUser").getJSONObject(position).put("cIsSelected", isChecked);
                }
            });
            oilUsers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v.getTag();
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            /**
             * 搬运工
             * */
            transportUsers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int position = Integer.parseInt(buttonView.getTag().toString());
                    // Same scheme, writing into TransportUser.
                    userInfo.getJSONArray("TransportUser").getJSONObject(position).put("cIsSelected", isChecked);
                }
            });
            transportUsers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v.getTag();
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            /**
             * 主菜单
             * */
            mainMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    // busy is set before the switch. Branches that open a confirm dialog leave it
                    // set until the No button, reset or a submit handler clears it, so a second
                    // tap in the meantime is ignored.
                    if (busy) return false; //避免重复操作
                    busy = true;
                    switch (menuItem.getItemId()) {
                        case R.id.menu_clear:{
                            // Cleared here because the clear only runs after the user confirms.
                            // The yes path clears the flag again in reset.
                            busy = false;
                            /**
                             * 清空,确认对话框
                             * */
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "是否清空内容?",
                                    getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            reset();
                                        }
                                    },
                                    getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            busy = false;
                                        }
                                    });
                            break;
                        }
                        case R.id.menu_scan:{
                            // busy is cleared at once because the scan result arrives later
                            // through the scan callback, which decides for itself whether to set
                            // it.
                            busy = false;
                            OnStartScanQRCode();
                            break;
                        }
                        case R.id.menu_action:{
                            // Only order type "03" can be submitted. For that type, state 2 or 3
                            // shows the state text instead, and states 0 and 1 ask for
                            // confirmation before submit.
                            if (info.getOrderType().equals("03")) {
                                int State = info.getState();
                                if (State == 2 || State == 3) {
                                    PSDUtils.createTipDialog(getContext(), info.getStateText());
                                    busy = false;
                                } else if (State == 0 || State == 1) {
                                    /***
                                     * 确认对话框
                                     * */
                                    DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?",
                                            getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    submit();
                                                }
                                            },
                                            getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    busy = false;
                                                }
                                            });
                                }
                            } else {
                                PSDUtils.createTipDialog(getContext(), "送货单 不是 装槽罐车,请检查!");
                                busy = false;
                            }
                            break;
                        }
                    }
                    // Returning false stops the bar from marking the item as selected, so the
                    // items behave as plain buttons.
                    return false;
                }
            });
            info.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A manual search loads whatever code the field holds. An empty field only
                    // shows a tip and sends no request.
                    String orderCode = info.getDLCode();
                    if (orderCode.length() > 0) {
                        loadOrder(orderCode);
                    } else {
                        PSDUtils.createTipDialog(getContext(), "请输入单据号");
                    }
                }
            });

            /**
             * 选择配方
             * */
            recipe.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the recipe's index within userInfo's Recipe array. It is kept
                    // in selectedRecipeIndex so the quantity dialog writes to the same recipe's
                    // Detail array.
                    selectedRecipeIndex = Integer.parseInt(v.getTag().toString());
                    setRecipeDetails(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Detail"));
                    setTitleText("配方");
                    panelOrder.setVisibility(View.GONE);
                    panelRecipeDetailList.setVisibility(View.VISIBLE);
                }
            });
            /**
             * 填写放油数量
             * */
            recipeDetailAdapter.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position indexes the Detail array of the open recipe, which matches the row
                    // order that setRecipeDetails builds.
                    final int position = Integer.parseInt(v.getTag().toString());
                    new MaterialDialog.Builder(getContext())
                            .title("填写放油公斤数")
                            .content("请输入公斤数")
                            .inputType(InputType.TYPE_CLASS_NUMBER).input("", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            try {
                                // Text is converted with a fallback of 0.0, so empty or zero input
                                // ends at the "must be greater than 0" tip. For example, entering
                                // 120 stores 120.0 as cOtherQuantity, and submit adds that into
                                // the total oil weight.
                                double dQty = PSDUtils.toDouble(input.toString(), 0.0);
                                if (dQty > 0) {
                                    userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Detail").getJSONObject(position).put("cOtherQuantity", dQty);
                                    // The rows are rebuilt from the JSON so the edited row shows
                                    // its new quantity.
                                    setRecipeDetails(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Detail"));//更新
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
            /**
             * 配方菜单
             * */
            recipeDetailListMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.menu_dispatch_select_back:
                            setTitleText("装槽罐车");
                            // The recipe tab is reloaded from userInfo on return, so it reflects
                            // the quantities just entered in the detail list.
                            recipe.setData(userInfo.getJSONArray("Recipe"));
                            panelRecipeDetailList.setVisibility(View.GONE);
                            panelOrder.setVisibility(View.VISIBLE);
                            break;
                    }
                    return false;
                }
            });
            /**
             * 扫描二维码
             * */
            super.setScanCallBack(new ScanCallBack() {
                @Override
                public void onScanned(final String orderNo) {
                    // Only scanned text containing the marker "||SA01|" counts as an order code,
                    // and the whole scanned text is passed to loadOrder.
                    if (orderNo.contains("||SA01|")) {
                        // If an order is already on screen, a reload must be confirmed, because a
                        // successful load resets every tab and replaces userInfo, which discards
                        // unsent selections.
                        if (info.getDLCodeText().length() > 0) {
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "已经扫描单据,是否重新加载?",
                                    getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // busy stays set for the reload until the load handler
                                            // that runs clears it.
                                            busy = true;
                                            dialog.dismiss();
                                            loadOrder(orderNo);
                                        }
                                    },
                                    getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            busy = false;
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            loadOrder(orderNo);
                        }
                    } else {
                        busy = false;
                        info.setDLCode("");
                        PSDUtils.createTipDialog(getContext(), "请扫描正确二维码!");
                    }
                }
            });
            panelRecipeDetail.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Index into userInfo's Recipe array of the recipe whose details are open. It stays -1 until a
     * recipe row is tapped.
     */
    private int selectedRecipeIndex = -1;

    /**
     * Drops references and calls reset while info, recipe and the user lists still exist, because
     * reset clears those tabs. Exceptions are swallowed so that the cache clear and
     * super.onDestroy in finally still run.
     */
    @Override
    public void onDestroy() {
        try {
            scanManager = null;
            dialog = null;
            userInfo = null;
            fragments = null;
            httpApi = null;
            title = "";
            reset();
            info = null;
            recipe = null;
            otherUsers = null;
            otherUsers2 = null;
            forkliftUsers = null;
        } catch (Exception ex) {

        } finally {
            CacheDataManager.clearAllCache(getContext());
            super.onDestroy();
        }
    }

    /**
     * Returns the page to its empty state: clears busy, empties all seven tabs, selects the first
     * tab and clears the cache. It does not touch userInfo: loadSuccessHandler calls it before
     * filling, and submitSuccessHandler nulls userInfo before calling it. A failure silently skips
     * the remaining steps.
     */
    private void reset() {
        try {
            busy = false;
            info.clear();
            recipe.refresh();
            otherUsers.clear();
            otherUsers2.clear();
            forkliftUsers.clear();
            oilUsers.clear(); transportUsers.clear();
            tabLayout.getTabAt(0).select();
            CacheDataManager.clearAllCache(getContext());
        } catch (Exception ex) {
        }
    }


    /**
     * Replaces the rows with the given Detail objects in array order, so a row's position equals
     * its index in the array. Null or empty input leaves an empty list.
     */
    public void setRecipeDetails(JSONArray details) {
        try {
            recipeDetailAdapter.clearItems();
            if (details != null && details.size() > 0) {
                for (int c = 0; c < details.size(); c++) {
                    recipeDetailAdapter.addItem(details.getJSONObject(c));
                }
            }
            recipeDetailAdapter.notifyDataSetChanged();
            recipeDetailAdapter.refreshItems();
        } catch (Exception ex) {
        }
    }

    /**
     * Base64-encodes the code for the request path and shows a wait tip that the result handler
     * dismisses. When the inherited loading flag is set, pendingData is parsed instead and the
     * success handler runs without a request. Otherwise userInfo is replaced only when the GET
     * returns result true. A false result, an exception while reading the reply or a network error
     * puts the message in title and goes to loadErrorHandler.
     */
    private void loadOrder(final String OrderCode) {
        String encoderCode = PSDUtils.base64Encode(OrderCode);
        dialog = PSDUtils.createTipDialog(getContext(), "正在加载,请稍等...");
        if (loading) {
            userInfo = JSONObject.parseObject(pendingData);
            loadSuccessHandler.sendMessage(new Message());
        } else {
            this.httpApi.getPath("api/DiapatchchingOil", encoderCode, this.httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject data) throws Exception {
                    try {
                        boolean result = data.getBoolean("result");
                        if (result) {
                            userInfo = data.getJSONObject("source");
                            loadSuccessHandler.sendMessage(new Message());
                        } else {
                            title = data.getString("message");
                            loadErrorHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        title = ex.getMessage();
                        loadErrorHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String error, int errorCode) {
                    try {
                        title = error;

                    } catch (Exception ex) {
                        title = ex.getMessage();
                    } finally {
                        loadErrorHandler.sendMessage(new Message());
                    }
                }
            });
        }
    }

    /**
     * The handlers use the no-argument constructor, so they run on the looper of the thread that
     * builds this fragment; the HTTP callbacks post to them rather than touching views. On success
     * the submitted order is dropped, the page is cleared and a confirmation is shown.
     */
    private Handler submitSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the page is closed has no page left to show it on.
            if (!isAdded()) return;
            try {
                userInfo = null;
                dialog.dismiss();
                busy = false;
                reset();
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    /**
     * The error path keeps userInfo and everything entered, so the user can correct it and submit
     * again. The message shown is whatever the callback stored in title.
     */
    private Handler submitErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                dialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(getContext(), title);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    /**
     * Calls reset first so no row from a previous order survives, then fills each tab from the
     * matching part of userInfo. The order-type and state checks repeat the submit rules to warn
     * the user at load time, but the data is still shown.
     */
    private Handler loadSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                busy = false;
                reset();
                if (userInfo != null) {
                    info.fillData(userInfo.getJSONObject("Info"));
                    recipe.setData(userInfo.getJSONArray("Recipe"));
                    forkliftUsers.setUsers(userInfo.getJSONArray("ForkliftUser"));
                    otherUsers.setUsers(userInfo.getJSONArray("OtherUser"));
                    otherUsers2.setUsers(userInfo.getJSONArray("OtherUser2"));
                    oilUsers.setUsers(userInfo.getJSONArray("OilUser"));
                    transportUsers.setUsers(userInfo.getJSONArray("TransportUser"));
                    if (info.getOrderType().equals("03")) {
                        int State = info.getState();
                        if (State == 2 || State == 3) {
                            PSDUtils.createTipDialog(getContext(), info.getStateText());
                        }
                    } else {
                        PSDUtils.createTipDialog(getContext(), "送货单 不是 装槽罐车,请检查!");
                    }
                }
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    /**
     * As with submitErrorHandler, the screen and the previous userInfo stay as they were, since a
     * failed request never assigns userInfo.
     */
    private Handler loadErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                dialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(getContext(), title);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };


    /**
     * Builds the five selected-user lists, requires at least one selection, splits the total oil
     * weight across the selected oil workers, then posts Sender, Info, Recipe and the five lists.
     * The early returns and the catch clear busy themselves; otherwise a submit handler clears it.
     */
    private void submit() {
        try {
            busy = true;

            JSONObject forkliftUser = buildUserList("ForkliftUser");
            JSONObject otherUser = buildUserList("OtherUser");
            JSONObject otherUser2 = buildUserList("OtherUser2");
            JSONObject oilUser = buildUserList("OilUser");
            JSONObject transportUser = buildUserList("TransportUser");
            // All five counts below 1 means nobody is selected anywhere. One selected worker in
            // any list is enough to continue.
            if (forkliftUser.getInteger("Count") < 1 && otherUser.getInteger("Count") < 1 && otherUser2.getInteger("Count") < 1 && oilUser.getInteger("Count") < 1 && transportUser.getInteger("Count") < 1) {
                dialog = PSDUtils.createTipDialog(getContext(), "请选择人员");
                busy = false;
                return;
            }

            /**
             * 无法进行精确运算
             * */
            if (oilUser.getInteger("Count")>0){
                // Adds up cOtherQuantity over every Detail of every recipe, not only the one that
                // was last opened.
                Double dQty=0.00;
                JSONArray recipes = userInfo.getJSONArray("Recipe");
                JSONArray oilUsers=oilUser.getJSONArray("List");
                for (int c = 0; c < recipes.size(); c++) {
                    JSONArray details = recipes.getJSONObject(c).getJSONArray("Detail");
                    for (int d = 0; d < details.size(); d++) {
                        dQty+=details.getJSONObject(d).getDouble("cOtherQuantity");
                    }
                }
                // A total of exactly 0 means no oil quantity was entered, so there is nothing to
                // share among the oil workers.
                if (dQty==0.00){
                    dialog = PSDUtils.createTipDialog(getContext(), "请在配方中选择油品,填写放油重量");
                    busy = false;
                    return;
                }else {
                    /**
                     * 平均分配,保留两位小数
                     * */
                    int counter=oilUsers.size();
                    // counter is the number of selected oil workers, which is at least 1 because
                    // Count > 0. Each share is rounded to two decimals, and the last worker takes
                    // the remainder so the shares add up to the total. For example, 10 kg for 3
                    // workers gives 3.33, 3.33 and 10 - 3.33*2 = 3.34.
                    Double dShare=PSDUtils.toDouble(String.format("%.2f", dQty/counter),0.00);

                    for (int a=0;a<counter;a++){
                        // These entries are the copies made by buildUserList, so cQuantity goes
                        // into the payload but not back into userInfo's OilUser array.
                        JSONObject item=oilUser.getJSONArray("List").getJSONObject(a);
                        // True only for the last index, counter-1. With a single worker, that
                        // worker gets dQty - dShare*0, the whole rounded total.
                        if (a>=counter-1){
                            item.put("cQuantity", PSDUtils.toDouble(String.format("%.2f", dQty - dShare*a), 0.00)); //最后一个 减法计算
                        }else{
                            item.put("cQuantity", dShare);
                        }
                    }
                }
            }

            dialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");
            Config config = Config.open("application");
            JSONObject sender = new JSONObject();
            // Sender fields come from the application config, and a missing key gives an empty
            // string.
            sender.put("cUserCode", config.getString("userinfo_code", ""));
            sender.put("cUserName", config.getString("userinfo_name", ""));
            JSONObject postData = new JSONObject();
            postData.put("Sender", sender);
            postData.put("Info", userInfo.getJSONObject("Info"));
            postData.put("Recipe", userInfo.getJSONArray("Recipe"));
            postData.put("ForkliftUser", forkliftUser);

            postData.put("OtherUser", otherUser);
            postData.put("OtherUser2", otherUser2);
            postData.put("OilUser", oilUser);
            postData.put("TransportUser", transportUser);

            // The config is cleared after its values are read and before the request is sent.
            config.clear();

            String data = postData.toString();
            // The JSON object itself is posted. The reply goes to the submit handlers the same way
            // loadOrder routes its result.
            httpApi.postWithHeaders("api/DiapatchchingOil/Action", this.httpApi.getAuthHeaders(), postData, new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject data) throws Exception {
                    try {
                        boolean result = data.getBoolean("result");
                        if (result) {
                            submitSuccessHandler.sendMessage(new Message());
                        } else {
                            title = data.getString("message");
                            submitErrorHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        title = ex.getMessage();
                        submitErrorHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String error, int errorCode) {
                    try {
                        title = error;

                    } catch (Exception ex) {
                        title = ex.getMessage();
                    } finally {
                        submitErrorHandler.sendMessage(new Message());
                    }
                }
            });
        } catch (Exception ex) {
            // A failure while building the payload lands here before any request is made, so busy
            // must be cleared here because no handler will run.
            busy = false;
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /**
     * Returns a copy of the first entry's fields as a header, plus List (copies of the entries
     * whose cIsSelected is true) and Count. For example, [A selected, B not, C selected] gives A's
     * fields, List [A, C] and Count 2; an empty array gives only List [] and Count 0. Field writes
     * on the copies do not reach userInfo, and exceptions pass on to submit's catch.
     */
    private JSONObject buildUserList(String userKey) {
        JSONObject res = new JSONObject();
        try {
            JSONArray users = userInfo.getJSONArray(userKey);
            JSONArray selectedUsers = new JSONArray();
            if (users.size() > 0) {
                res = (JSONObject) users.getJSONObject(0).clone();
                for (int c = 0, y = users.size(); c < y; c++) {
                    if (users.getJSONObject(c).getBoolean("cIsSelected")) {
                        selectedUsers.add(users.getJSONObject(c).clone());
                    }
                }
            }
            res.put("List", selectedUsers);
            res.put("Count", selectedUsers.size());
        } catch (Exception ex) {
            throw ex;
        }
        return res;
    }

}
