/*
 * Runs a screen that fetches an order from the server by a scanned or typed code. The user enters
 * the unloaded total and the weight per barrel, and the screen derives a barrel count and a
 * leftover from them. People are then assigned to the order's work items, the total is split among
 * them, and the result is posted. The inherited userInfo object is the shared state: its Work
 * array, each entry with its own User list, is edited in place by every listener and sent as it
 * stands on submit. Network callbacks only set fields and post to the Handlers, which update the
 * views.
 */
package com.syleza.psd.fragment.rdin02;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.fragment.rdin01.HistoryList;
import com.syleza.psd.service.CacheDataManager;
import com.syleza.psd.service.HttpApi;
import com.syleza.psd.utils.PSDUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout holds two panels, the tabbed detail panel and the person selection panel. They swap
 * by visibility when a work item is opened or the back item is pressed.
 */
@Page(name = "卸槽车进桶")
public class Main extends BaseFragment {
    /**
     * Top-level tabs for the order, work and history pages, driven by viewPager through the
     * adapter built in initFragments.
     */
    @BindView(R.id.panel_detail_tab)
    TabLayout tabLayout;
    @BindView(R.id.panel_detail_view_pager)
    ViewPager viewPager;
    /**
     * Tabs inside the selection panel, switching between the people chosen for one work item with
     * their amounts and the checklist of every person.
     */
    @BindView(R.id.recipeDetailTab)
    TabLayout recipeDetailTab;
    @BindView(R.id.recipeDetailTabPager)
    ViewPager recipeDetailTabPager;
    /**
     * menuDetail carries the scan, clear and submit items for the detail panel; menuUser carries
     * the back item that leaves the selection panel.
     */
    @BindView(R.id.panel_detail_menus)
    BottomNavigationView menuDetail;
    @BindView(R.id.panel_select_user_menus)
    BottomNavigationView menuUser;
    @BindView(R.id.panel_detail)
    LinearLayout panelDetail;
    @BindView(R.id.panel_select_user)
    LinearLayout panelSelect;


    /**
     * Child pages created in initFragments and initRecipeTabs; info owns the text fields that
     * recalcPiece and historyLoadedHandler write, and supplies the code and quantities that every
     * check reads.
     */
    private Info info;
    private WorkType workType;
    private RecipeUserList recipeUserList;
    private UserList userList;
    private HistoryList historyList;

    /**
     * Server record fetched by loadHistory, holding Main, Detail and Work. historyLoadedHandler
     * and submitHistory read it, and a successful submit drops it.
     */
    private JSONObject historyDetail;

    /**
     * Pages in tab order, matched to the titles in initFragments by position.
     */
    private BaseFragment[] fragments = null;

    /**
     * Position in userInfo's Work array of the item opened in the selection panel; every selection
     * panel listener reads it to find that item, so they assume an item has been opened.
     */
    private int selectedIndex = -1;
    /**
     * While true, the checklist's change listener ignores events. It starts true, so changes
     * before the first work item is opened edit nothing, and it is raised around every rebuild of
     * the lists.
     */
    private boolean suppressCallbacks = true;
    /**
     * Holds the cCode of the work item last opened in the selection panel.
     */
    private String selectedCode = "";
    /**
     * Chooses the submit path of the action item: true after a history record has loaded, false
     * after a fresh order load or resetAll.
     */
    private boolean fromHistory = false;

    /**
     * Bound to the Looper of the thread that creates the fragment, so callbacks post here instead
     * of touching views themselves. After a successful submit it clears the pages and drops the
     * references to both the order and the history record.
     */
    private Handler submitSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // dialog is the progress tip opened when the user confirmed the submit.
                dialog.dismiss();
                resetAll();
                historyDetail = null;
                userInfo = null;
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * Fills every page from the order just stored in userInfo and clears fromHistory, so the
     * action item goes back to a new submit.
     */
    private Handler loadSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                fromHistory = false;
                info.bindData(userInfo);
                workType.loadItems(userInfo.getJSONArray("Work"));
                historyList.loadItems(userInfo.getJSONArray("History"));
                tabLayout.getTabAt(0).select();
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * Overlays a history record onto the order already in userInfo. The record's Detail values go
     * into info's fields and its Work replaces the order's, so the splits shown and later
     * submitted are the stored ones.
     */
    private Handler historyLoadedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject json = JSONObject.parseObject(historyDetail.getJSONObject("Detail").toString());
                info.txtInQuantity.setText(json.getString("cInQuantity"));
                info.txtSurplusQuiantity.setText(json.getString("cSurplusQuantity"));
                info.txtSecondaryQuantity.setText(json.getString("cSecondaryQuantity2"));
                info.txtPiece.setText(json.getString("cPiece"));
                info.txtWeight.setText(json.getString("cWeight"));
                info.txtSYQuantity.setText(json.getString("cSYQuantity2"));
                // Replacing Work inside userInfo means every later edit in the selection panel,
                // and submitHistory, works on the record's assignments.
                userInfo.put("Work", historyDetail.getJSONArray("Work"));
                workType.loadItems(userInfo.getJSONArray("Work"));
                tabLayout.getTabAt(0).select();
                // Set last, so if any step above throws, the action item keeps its previous submit
                // path.
                fromHistory = true;
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * Shows whatever message the failing callback stored in the inherited title field. The null
     * check covers failures where no progress dialog has been opened, as with loads.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (dialog != null) dialog.dismiss();
                PSDUtils.createTipDialog(getContext(), title);
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };


    /**
     * Builds the three main pages and wires the detail panel's listeners. The work item listener
     * uses recipeUserList and userList, which exist only after initRecipeTabs, so both setup
     * methods must run before the user can open a work item.
     */
    private void initFragments() {
        try {
            info = new Info();
            workType = new WorkType();
            historyList = new HistoryList();

            //TabLayout绑定ViewPage
            FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            final String[] titles = new String[]{"单据", "分工", "历史记录"};
            fragments = new BaseFragment[]{info, workType, historyList};
            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
                adapter.addFragment(fragments[i], titles[i]);
            }
            // With three pages, a limit of two keeps all of them alive, so info's fields stay
            // bound while another tab is shown and can be written from any tab.
            viewPager.setOffscreenPageLimit(titles.length - 1);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            info.setSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The typed code is base64 encoded before it is sent as the request path, the
                    // same as a scanned one.
                    if (info.getCode().length() > 0) {
                        loadOrder(PSDUtils.base64Encode(info.getCode()));
                    } else {
                        PSDUtils.createTipDialog(getContext(), "请输入单据号");
                    }
                }
            });

            info.setSecondaryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new MaterialDialog.Builder(getContext())
                            .title("本次卸车重量(吨)")
                            .content("请输入数量")
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .input("", (info.getSecondaryQuantity() > 0 ? String.valueOf(info.getSecondaryQuantity()) : ""), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    try {
                                        if (PSDUtils.toDouble(input.toString(), 0) > 0) {
                                            info.txtSecondaryQuantity.setText(input.toString());
                                            recalcPiece();
                                        } else {
                                            PSDUtils.createTipDialog(getContext(), "请输入正确的吨数");
                                        }
                                    } catch (Exception e) {
                                        PSDUtils.createTipDialog(getContext(), e.getMessage());
                                    }
                                }
                            }).show();
                }
            });

            info.setWeightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The barrel count divides the unloaded total, so the per-barrel weight is
                    // asked for only once that total is positive.
                    if (info.getSecondaryQuantity() <= 0) {
                        PSDUtils.createTipDialog(getContext(), "请先输入 本次卸车总重量(吨)");
                    } else {
                        new MaterialDialog.Builder(getContext())
                                .title("每桶规格(KG/桶)")
                                .content("请输入数量")
                                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                .input("", (info.getWeight() > 0 ? String.valueOf(info.getWeight()) : ""), new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        try {
                                            // No positive check is made here, and the stored text
                                            // is the parsed double, so input 25 appears as 25.0. A
                                            // zero weight makes recalcPiece show zero barrels and
                                            // zero leftover.
                                            info.txtWeight.setText(String.valueOf(PSDUtils.toDouble(input.toString(), 0)));
                                            recalcPiece();
                                        } catch (Exception e) {
                                            PSDUtils.createTipDialog(getContext(), e.getMessage());
                                        }
                                    }
                                }).show();
                    }
                }
            });

            workType.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view tag is the work item's position in userInfo's Work array; it
                    // becomes selectedIndex for the selection panel.
                    selectedIndex = Integer.parseInt(view.getTag().toString());
                    JSONObject workItem = userInfo.getJSONArray("Work").getJSONObject(selectedIndex);
                    // People can be assigned only once the total is known, since distribute splits
                    // that total among them.
                    if (info.getSecondaryQuantity() > 0) {
                        // Callbacks stay suppressed while both lists are refilled, so checkbox
                        // changes fired by setItems do not add or remove anyone from the
                        // selection.
                        suppressCallbacks = true;
                        selectedIndex = Integer.parseInt(view.getTag().toString());
                        selectedCode = userInfo.getJSONArray("Work").getJSONObject(selectedIndex).getString("cCode");
                        JSONArray users = userInfo.getJSONArray("User");
                        JSONArray select = userInfo.getJSONArray("Work").getJSONObject(selectedIndex).getJSONArray("User");
                        List<String> items = new ArrayList<>();
                        // For each person in the shared User list, cIsSelected is reset and then
                        // set again when the work item's User array holds the same cPersonKey.
                        // Each checklist row is encoded as the name, a pipe, then true or false,
                        // for example name|true for a person already assigned.
                        for (int i = 0; i < users.size(); i++) {
                            users.getJSONObject(i).put("cIsSelected", false);
                            String isSelect = "false";
                            for (int j = 0; j < select.size(); j++) {
                                if (select.getJSONObject(j).getString("cPersonKey").equals(users.getJSONObject(i).getString("cPersonKey"))) {
                                    users.getJSONObject(i).put("cIsSelected", true);
                                    isSelect = "true";
                                    break;
                                }
                            }
                            items.add(users.getJSONObject(i).getString("cPersonName") + "|" + isSelect);
                        }

                        recipeDetailTab.getTabAt(0).select();
                        recipeUserList.clearItems();
                        // select is the array held inside userInfo, and the listeners in
                        // initRecipeTabs change that same array through selectedIndex, so their
                        // edits reach the data that is submitted.
                        recipeUserList.setItems(select);
                        userList.clearItems();
                        userList.setItems(items);
                        suppressCallbacks = false;
                        setTitleText(workItem.getString("cName"));
                        // Swaps the detail panel for the selection panel and shows the work item's
                        // name as the title; the back item in menuUser reverses both.
                        panelDetail.setVisibility(View.GONE);
                        panelSelect.setVisibility(View.VISIBLE);
                    } else {
                        PSDUtils.createTipDialog(getContext(), "请输入 本次卸车重量(吨)");
                    }
                }
            });
            // The row tag is the index into userInfo's History array, and that entry's ID is the
            // record fetched.
            historyList.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // fromHistory is set once the record has loaded, and the action button then takes
                    // the history submit path until resetAll or a newly loaded order clears it.
                    loadHistory(userInfo.getJSONArray("History").getJSONObject(Integer.parseInt(view.getTag().toString())).getString("ID"));
                }
            });

            menuDetail.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        // The scan item also serves as the way to change orders. A scanned code
                        // reaches the callback set in initViews, which asks before replacing a
                        // loaded order.
                        case R.id.menu_scan:
                            // busy is cleared before each new scan.
                            busy = false;
                            OnStartScanQRCode();
                            break;

                        case R.id.menu_clear:
                            resetAll();
                            break;

                        // An order code is required. fromHistory chooses between updating the
                        // loaded history record and submitting a new one with status "1".
                        case R.id.menu_action:
                            if (info.getCode().length() > 0) {
                                if (fromHistory) {
                                    submitHistory();
                                } else {
                                    submitNew("1");
                                }
                            } else {
                                PSDUtils.createTipDialog(getContext(), "请先扫描采购订单");
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves no item marked as selected, so the bar behaves as
                    // plain buttons.
                    return false;
                }
            });

            menuUser.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_select_back:
                            // Reloading the work list shows the people chosen in the selection
                            // panel, since those edits went straight into userInfo's Work array.
                            workType.loadItems(userInfo.getJSONArray("Work"));
                            panelDetail.setVisibility(View.VISIBLE);
                            panelSelect.setVisibility(View.GONE);
                            setTitleText("卸槽车进桶");
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the selection panel's two pages and wires the listeners that change one work item's
     * people and amounts. Each listener finds the item through selectedIndex and calls distribute
     * after every change, so the amount list always sums to the total.
     */
    private void initRecipeTabs() {
        try {
            recipeUserList = new RecipeUserList();
            userList = new UserList();
            final String[] titles = new String[]{"工作量", "选人"};
            final BaseFragment[] fragments = new BaseFragment[]{recipeUserList, userList};
            FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
            recipeDetailTab.setTabMode(TabLayout.MODE_FIXED);
            recipeDetailTab.removeAllTabs();
            for (int i = 0; i < titles.length; i++) {
                recipeDetailTab.addTab(recipeDetailTab.newTab().setText(titles[i]));
                adapter.addFragment(fragments[i], titles[i]);
            }

            recipeDetailTabPager.setOffscreenPageLimit(titles.length - 1);
            recipeDetailTabPager.setAdapter(adapter);
            recipeDetailTab.setupWithViewPager(recipeDetailTabPager);

            userList.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkBox, boolean b) {
                    // The tag is the person's index in userInfo's User array, the same order used
                    // to build the checklist rows.
                    if (!suppressCallbacks) {
                        int index = Integer.parseInt(checkBox.getTag().toString());
                        JSONObject user = userInfo.getJSONArray("User").getJSONObject(index);
                        JSONArray selects = userInfo.getJSONArray("Work").getJSONObject(selectedIndex).getJSONArray("User");

                        // Unticking removes the first assignment with the same cPersonKey. Ticking
                        // appends a copy of the person made by serialising and parsing, so later
                        // amount edits do not touch the shared User entry.
                        if (!b) {
                            for (int i = 0; i < selects.size(); i++) {
                                if (selects.getJSONObject(i).getString("cPersonKey").equals(user.getString("cPersonKey"))) {
                                    selects.remove(i);
                                    break;
                                }
                            }
                        } else {
                            selects.add(JSONObject.parse(user.toString()));
                        }
                        // Every tick or untick splits the total again over the item's people, then
                        // the amount list is refreshed.
                        distribute(userInfo.getJSONArray("Work").getJSONObject(selectedIndex), userInfo.getJSONArray("Work").getJSONObject(selectedIndex).getJSONArray("User"));
                        recipeUserList.setItems(selects);
                    }
                }
            });

            recipeUserList.setDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the position in the work item's User array, captured before the
                    // confirm dialog opens and used only if the user confirms.
                    final int index = Integer.parseInt(view.getTag().toString());
                    DialogLoader.getInstance().showConfirmDialog(getContext(), "是否删除?", getString(R.string.lab_yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Removing the person and rebuilding the checklist follows the
                                    // same steps as opening a work item. Callbacks are suppressed
                                    // so the rebuilt checkboxes do not add anyone back or remove
                                    // anyone else.
                                    suppressCallbacks = true;
                                    JSONArray selects = userInfo.getJSONArray("Work").getJSONObject(selectedIndex).getJSONArray("User");
                                    selects.remove(index);
                                    distribute(userInfo.getJSONArray("Work").getJSONObject(selectedIndex), selects);

                                    JSONArray users = userInfo.getJSONArray("User");
                                    List<String> items = new ArrayList<>();
                                    for (int i = 0; i < users.size(); i++) {
                                        users.getJSONObject(i).put("cIsSelected", false);
                                        String isSelect = "false";
                                        for (int j = 0; j < selects.size(); j++) {
                                            if (selects.getJSONObject(j).getString("cPersonKey").equals(users.getJSONObject(i).getString("cPersonKey"))) {
                                                users.getJSONObject(i).put("cIsSelected", true);
                                                isSelect = "true";
                                                break;
                                            }
                                        }
                                        items.add(users.getJSONObject(i).getString("cPersonName") + "|" + isSelect);
                                    }

                                    recipeUserList.clearItems();
                                    recipeUserList.setItems(selects);
                                    userList.clearItems();
                                    userList.setItems(items);
                                    suppressCallbacks = false;
                                    dialogInterface.dismiss();
                                }
                            },
                            getString(R.string.lab_no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }
                    );
                }
            });
            recipeUserList.setQuantityClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag indexes the work item's User array; item is that entry and is
                    // changed in place.
                    int index = Integer.parseInt(view.getTag().toString());
                    final JSONObject item = userInfo.getJSONArray("Work").getJSONObject(selectedIndex).getJSONArray("User").getJSONObject(index);
                    new MaterialDialog.Builder(getContext())
                            .title("填写完成货量(吨)")
                            .content("请输入数量")
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .input("", item.getString("cQuantity"), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    try {
                                        double val = PSDUtils.toDouble(input.toString(), 0);
                                        // A positive amount fixes this person's share by turning
                                        // off cIsAverage, and distribute spreads the rest over the
                                        // others. Example: total 10, three people sharing, one set
                                        // to 4, and the other two get 3 each.
                                        if (val > 0) {
                                            item.put("cIsAverage", false);
                                            item.put("cQuantity", val);
                                            distribute(userInfo.getJSONArray("Work").getJSONObject(selectedIndex), userInfo.getJSONArray("Work").getJSONObject(selectedIndex).getJSONArray("User"));
                                            recipeUserList.notifyItemsChanged();
                                        } else {
                                            PSDUtils.createTipDialog(getContext(), "数量必须大于0");
                                        }
                                    } catch (Exception e) {
                                        PSDUtils.createTipDialog(getContext(), e.getMessage());
                                    }
                                }
                            }).show();
                }
            });
            // 平均: ticked, the person shares the rest evenly again; unticked, the current amount stays fixed
            recipeUserList.setAverageClickListener((box, isChecked) -> {
                JSONArray selects = userInfo.getJSONArray("Work").getJSONObject(selectedIndex).getJSONArray("User");
                // The checkbox tag is the person's position in the work item's User array, as for
                // the delete and amount rows.
                selects.getJSONObject(Integer.parseInt(box.getTag().toString())).put("cIsAverage", isChecked);
                distribute(userInfo.getJSONArray("Work").getJSONObject(selectedIndex), selects);
                recipeUserList.notifyItemsChanged();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Spreads what is left after the fixed quantities evenly over the users marked cIsAverage;
    // the last of them takes the rounding remainder.
    private void distribute(JSONObject recipeItem, JSONArray selects) {
        try {
            // An empty list changes nothing. If no one is marked cIsAverage, the loop only
            // subtracts and no amount is rewritten.
            int count = selects.size();
            if (count > 0) {
                // getTotal ignores the work item, so every work item is split against the same
                // unloaded total.
                double total = this.getTotal(recipeItem);
                int averageCount = 0;
                for (int i = 0; i < count; i++) {
                    JSONObject item = selects.getJSONObject(i);
                    // Fixed amounts come off the total first; what remains is divided among the
                    // sharing people.
                    if (!item.getBoolean("cIsAverage")) {
                        total = total - item.getDouble("cQuantity");
                    } else {
                        averageCount++;
                    }
                }

                if (averageCount > 0) {
                    // The share is rounded to three decimals by formatting and parsing. Example:
                    // total 10 over three sharers gives 3.333 each for the first two.
                    double average = PSDUtils.toDouble(String.format("%.3f", (total / averageCount)), 0);
                    int index = 0;
                    for (int i = 0; i < count; i++) {
                        JSONObject item = selects.getJSONObject(i);
                        if (item.getBoolean("cIsAverage")) {
                            // quantity is what the sharers before this one already received, so
                            // the last sharer gets the total minus that. For 10 over three, 10 -
                            // 6.666 = 3.334, and the shares add up to 10.000.
                            double quantity = index * average;
                            if (index == (averageCount - 1)) {
                                average = PSDUtils.toDouble(String.format("%.3f", (total - quantity)), 0);
                            }
                            item.put("cQuantity", average);
                            index++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Recomputes the barrel count and leftover from the two inputs, then resets every work item's
     * split. Changing either input therefore discards amounts that were typed by hand.
     */
    private void recalcPiece() {
        try {
            // Both inputs are rounded to two decimals. The per-barrel weight is divided by 1000 to
            // put it in the total's unit, since the dialogs ask for tons and for KG.
            double quantity = PSDUtils.toDouble(String.format("%.2f", info.getSecondaryQuantity()), 0);
            double weight = PSDUtils.toDouble(String.format("%.2f", info.getWeight()), 0);
            double piece = 0;
            double surplus = 0;
            if (weight > 0) {
                // Rounding the quotient to six decimals before floor stops a value such as
                // 39.9999999 from losing a barrel. Example: total 10 with 300 per barrel gives 10
                // / 0.3 = 33.33, so 33 barrels and a leftover of (10 - 0.3 × 33) × 1000 = 100.
                piece = Math.floor(PSDUtils.toDouble(String.format("%.6f", quantity / (weight / 1000)), 0));
                surplus = PSDUtils.toDouble(String.format("%.8f", (quantity - ((weight / 1000) * piece)) * 1000), 0);
            }
            // piece is a double, so the field shows values such as 33.0.
            info.txtPiece.setText(String.valueOf(piece));
            info.txtSYQuantity.setText(String.valueOf(surplus));

            int workCount = userInfo.getJSONArray("Work").size();
            for (int i = 0; i < workCount; i++) {
                // Work items without people are skipped. With a positive total every assigned
                // person is set back to sharing and the total is split again; otherwise the item's
                // people are cleared.
                if (userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").size() > 0) {
                    if (quantity > 0) {
                        int userCount = userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").size();
                        for (int j = 0; j < userCount; j++) {
                            userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").getJSONObject(j).put("cIsAverage", true);
                        }
                        distribute(userInfo.getJSONArray("Work").getJSONObject(i), userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User"));
                    } else {
                        userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").clear();
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns the unloaded total whatever work item is passed; the argument is not read.
     */
    private double getTotal(JSONObject recipeItem) {
        return info.getSecondaryQuantity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin2_main;
    }

    @Override
    protected void initViews() {
        try {
            initFragments();
            initExtras();
            initRecipeTabs();

            // Only codes containing the marker text are loaded. Any other code clears the code
            // field and busy and shows an error tip.
            super.setScanCallBack(new BaseFragment.ScanCallBack() {
                @Override
                public void onScanned(final String code) {
                    if (code.contains("||pupo|")) {
                        // If an order is already loaded, replacing it needs a confirmation.
                        // Declining leaves the current order and clears busy.
                        if (info.getCode().length() > 0) {
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "已经扫描单据,是否重新加载?", getString(R.string.lab_yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Confirming sets busy and loads the new code,
                                            // replacing the order shown.
                                            busy = true;
                                            dialogInterface.dismiss();
                                            loadOrder(PSDUtils.base64Encode(code));
                                        }
                                    },
                                    getString(R.string.lab_no),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            busy = false;
                                            dialogInterface.dismiss();
                                        }
                                    }
                            );
                        } else {
                            loadOrder(PSDUtils.base64Encode(code));
                        }
                    } else {
                        busy = false;
                        info.setCode("");
                        PSDUtils.createTipDialog(getContext(), "请扫描正确二维码!");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initExtras() {

    }

    /**
     * Fetches an order by its base64 encoded code and passes the result to loadSuccessHandler.
     * When the inherited loading flag is set, no request is sent and the order is parsed from
     * pendingData instead.
     */
    private void loadOrder(String code) {
        try {
            if (loading) {
                userInfo = JSONObject.parseObject(pendingData);
                loadSuccessHandler.sendMessage(new Message());
            } else {
                httpApi.getPath("api/RdrecordIn02New/getorder", code, httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                    @Override
                    protected void onSuccess(JSONObject json) throws Exception {
                        try {
                            // A false Result carries the server's Message. Exceptions while
                            // reading the reply take the same error route, so each reply ends in
                            // one of the two handlers.
                            if (json.getBoolean("Result")) {
                                userInfo = json.getJSONObject("Source");
                                loadSuccessHandler.sendMessage(new Message());
                            } else {
                                title = json.getString("Message");
                                errorHandler.sendMessage(new Message());
                            }
                        } catch (Exception e) {
                            title = e.getMessage();
                            errorHandler.sendMessage(new Message());
                        }
                    }

                    @Override
                    protected void onError(String err, int code) {
                        try {
                            // title is written before the message is posted, because errorHandler
                            // reads it when it runs.
                            title = err;
                        } catch (Exception e) {
                            title = e.getMessage();
                        } finally {
                            errorHandler.sendMessage(new Message());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    /**
     * Needs at least one work item with a user and input that passes validateInput. A true result
     * only means the confirmation was shown, not that the submit succeeded. Every path that stops
     * early clears busy.
     */
    private boolean submitNew(final String status) {
        try {
            boolean check = false;
            JSONArray workItems = userInfo.getJSONArray("Work");
            int count = workItems.size();
            // At least one work item must have a person; otherwise a tip is shown, busy is cleared
            // and nothing is sent.
            for (int i = 0; i < count; i++) {
                if (workItems.getJSONObject(i).getJSONArray("User").size() > 0) {
                    check = true;
                    break;
                }
            }
            if (!check) {
                PSDUtils.createTipDialog(getContext(), "请选择人员");
                busy = false;
                return false;
            }
            if (info.validateInput()) {
                String msg = "";
                // checkOverSurplus only chooses the wording of the confirmation; either way the
                // user can go on and submit.
                if (!info.checkOverSurplus()) {
                    msg = "每桶规格(KG/桶) X 本次卸桶装数量 大于 剩余重量(吨)\r\n是否继续提交?";
                } else {
                    msg = "是否提交?";
                }
                DialogLoader.getInstance().showConfirmDialog(getContext(), msg, getString(R.string.lab_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The progress tip is kept in dialog so submitSuccessHandler or
                                // errorHandler can dismiss it when the reply arrives.
                                dialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");
                                // The payload holds the sender, the main fields built with the
                                // given status, the detail fields and the live Work array with
                                // every person's amount.
                                JSONObject data = new JSONObject();
                                data.put("Sender", getUserInfo());
                                data.put("Main", info.fillMainData(status));
                                data.put("Detail", info.buildDetailData());
                                data.put("Work", userInfo.getJSONArray("Work"));
                                httpApi.postWithHeaders("api/RdrecordIn02New/action",
                                        httpApi.getAuthHeaders(),
                                        data,
                                        new HttpApi.HttpListener() {
                                            @Override
                                            protected void onSuccess(JSONObject json) throws Exception {
                                                try {
                                                    if (json.getBoolean("Result")) {
                                                        submitSuccessHandler.sendMessage(new Message());
                                                    } else {
                                                        title = json.getString("Message");
                                                        errorHandler.sendMessage(new Message());
                                                    }
                                                } catch (Exception e) {
                                                    title = e.getMessage();
                                                    errorHandler.sendMessage(new Message());
                                                }
                                            }

                                            @Override
                                            protected void onError(String err, int code) {
                                                try {
                                                    title = err;
                                                } catch (Exception e) {
                                                    title = e.getMessage();
                                                } finally {
                                                    errorHandler.sendMessage(new Message());
                                                }
                                            }
                                        });
                            }
                        },
                        getString(R.string.lab_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                busy = false;
                            }
                        }
                );
            } else {
                busy = false;
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
        // The menu handler that calls this method does not read the result.
        return true;
    }

    /**
     * Fetches one history record by its base64 encoded ID into historyDetail and lets
     * historyLoadedHandler overlay it. Failures go through title and errorHandler as in loadOrder.
     */
    private void loadHistory(String id) {
        try {
            if (loading) {
                historyDetail = JSONObject.parseObject("");
                historyLoadedHandler.sendMessage(new Message());
            } else {
                httpApi.getPath("api/RdrecordIn02New/history", PSDUtils.base64Encode(id), httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                    @Override
                    protected void onSuccess(JSONObject json) throws Exception {
                        try {
                            if (json.getBoolean("Result")) {
                                historyDetail = json.getJSONObject("Source");
                                historyLoadedHandler.sendMessage(new Message());
                            } else {
                                title = json.getString("Message");
                                errorHandler.sendMessage(new Message());
                            }
                        } catch (Exception e) {
                            title = e.getMessage();
                            errorHandler.sendMessage(new Message());
                        }
                    }

                    @Override
                    protected void onError(String err, int code) {
                        try {
                            title = err;
                        } catch (Exception e) {
                            title = e.getMessage();
                        } finally {
                            errorHandler.sendMessage(new Message());
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    /**
     * Uses the same person check, validation and confirmation as submitNew, but the payload
     * updates the loaded history record instead of creating a new one.
     */
    private void submitHistory() {
        try {
            boolean check = false;
            JSONArray workItems = userInfo.getJSONArray("Work");
            int count = workItems.size();
            for (int i = 0; i < count; i++) {
                if (workItems.getJSONObject(i).getJSONArray("User").size() > 0) {
                    check = true;
                    break;
                }
            }
            if (!check) {
                PSDUtils.createTipDialog(getContext(), "请选择人员");
                busy = false;
                return;
            }
            if (info.validateInput()) {
                String msg = "";
                if (!info.checkOverSurplus()) {
                    msg = "每桶规格(KG/桶) X 本次卸桶装数量 大于 剩余重量(吨)\r\n是否继续提交?";
                } else {
                    msg = "是否提交?";
                }
                DialogLoader.getInstance().showConfirmDialog(getContext(), msg, getString(R.string.lab_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                dialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");
                                JSONObject data = new JSONObject();
                                data.put("Sender", getUserInfo());
                                // The record's stored Main is sent back with only the memo
                                // replaced. This edits historyDetail in place, so the change stays
                                // even if the post fails.
                                historyDetail.getJSONObject("Main").put("cMemo", info.txtMemo.getContentText());
                                data.put("Main", historyDetail.getJSONObject("Main"));
                                data.put("Detail", info.buildDetailData());
                                // The record's Detail ID is copied into the freshly built detail,
                                // tying the new values to the stored row.
                                data.getJSONObject("Detail").put("ID", historyDetail.getJSONObject("Detail").getString("ID"));
                                data.put("Work", userInfo.getJSONArray("Work"));
                                // Uses the history endpoint; the reply is handled exactly as in
                                // submitNew.
                                httpApi.postWithHeaders("api/RdrecordIn02New/actionhistory",
                                        httpApi.getAuthHeaders(),
                                        data,
                                        new HttpApi.HttpListener() {
                                            @Override
                                            protected void onSuccess(JSONObject json) throws Exception {
                                                try {
                                                    if (json.getBoolean("Result")) {
                                                        submitSuccessHandler.sendMessage(new Message());
                                                    } else {
                                                        title = json.getString("Message");
                                                        errorHandler.sendMessage(new Message());
                                                    }
                                                } catch (Exception e) {
                                                    title = e.getMessage();
                                                    errorHandler.sendMessage(new Message());
                                                }
                                            }

                                            @Override
                                            protected void onError(String err, int code) {
                                                try {
                                                    title = err;
                                                } catch (Exception e) {
                                                    title = e.getMessage();
                                                } finally {
                                                    errorHandler.sendMessage(new Message());
                                                }
                                            }
                                        });
                            }
                        },
                        getString(R.string.lab_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                busy = false;
                            }
                        }
                );
            } else {
                busy = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    /**
     * Returns the pages to their empty state, points the action item back to the new submit path
     * and clears the local cache. userInfo and historyDetail are left as they are. Exceptions are
     * swallowed, so a failing step silently skips the steps after it.
     */
    private void resetAll() {
        try {
            fromHistory = false;
            info.clearData();
            workType.clearItems();
            historyList.clearItems();
            tabLayout.getTabAt(0).select();
            CacheDataManager.clearCache(getContext());
        } catch (Exception e) {

        }
    }
}
