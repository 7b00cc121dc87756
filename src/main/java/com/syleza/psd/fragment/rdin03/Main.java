/*
 * Drives a two-panel screen that records bucket-based work against an order. An order code,
 * scanned or typed, is fetched as JSON into the shared userInfo object, and its Work, User and
 * History arrays feed the three tabs of the detail panel. The per-bucket weight and bucket count
 * set a total weight, and distributeQuantity splits that total among the people assigned to each
 * work item: evenly, except for anyone given a fixed amount. Opening a work item swaps to the
 * selection panel, where ticking, deleting or editing people changes that item's User array in
 * place and splits the weight again. Network callbacks only store a result or a message in a field
 * and post to a Handler, which updates the views; a loaded history record routes submits to the
 * history endpoint until clearAll or the next order load.
 */
package com.syleza.psd.fragment.rdin03;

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
 * Most of the screen's state lives in the inherited userInfo JSON rather than in these fields, and
 * the two child pagers only display and edit parts of it.
 */
@Page(name = "卸桶装")
public class Main extends BaseFragment {
    /**
     * Tabs and pager of the detail panel, which hold the order info, work list and history list.
     */
    @BindView(R.id.panel_detail_tab)
    TabLayout tabLayout;
    @BindView(R.id.panel_detail_view_pager)
    ViewPager viewPager;
    /**
     * Bottom menu of the selection panel; its only handled item returns to the detail panel.
     */
    @BindView(R.id.panel_select_user_menus)
    BottomNavigationView menuUser;
    /**
     * The selection panel and the detail panel below are swapped by visibility, so only one is
     * shown at a time.
     */
    @BindView(R.id.panel_select_user)
    LinearLayout panelSelect;
    @BindView(R.id.panel_detail)
    LinearLayout panelDetail;
    /**
     * Tabs and pager inside the selection panel: the assigned-people list and the pick-people
     * checkbox list.
     */
    @BindView(R.id.recipeDetailTab)
    TabLayout recipeDetailTab;
    @BindView(R.id.recipeDetailTabPager)
    ViewPager recipeDetailTabPager;
    @BindView(R.id.panel_detail_menus)
    BottomNavigationView menuDetail;

    private WorkType workFragment;
    private Info infoFragment;
    private com.syleza.psd.fragment.rdin01.HistoryList historyFragment;
    /**
     * Kept in the same order as the tab titles, because the setup loop pairs fragments[i] with
     * titles[i].
     */
    private BaseFragment[] fragments = null;
    /**
     * Index into the Work array of the item opened in the selection panel, and every
     * selection-panel listener reads it; it is -1 until a work item is first opened.
     */
    private int selectedWorkIndex = -1;
    private UserList userFragment;
    private RecipeUserList recipeUserFragment;
    /**
     * Starts true, so checkbox events that arrive before any work item is opened are ignored
     * instead of indexing the Work array with -1. It is also raised while a user list is rebuilt.
     */
    private boolean suppressUserEvents = true;
    private String selectedWorkCode = "";
    /**
     * Routes the submit menu to submitHistoryRecord. historyLoadedHandler sets it, and
     * orderLoadedHandler and clearAll reset it.
     */
    private boolean isHistoryMode = false;
    /**
     * Server copy of a history record, whose Main and Detail IDs are reused when the record is
     * submitted again.
     */
    private JSONObject historyData;

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin3_main;
    }

    @Override
    protected void initViews() {
        try {
            initFragments();
            initReserved();
            initRecipeTabs();

            // Scans reach the screen only through this callback, which checks the text before any
            // network call.
            super.setScanCallBack(new ScanCallBack() {
                @Override
                public void onScanned(final String source) {
                    // Only scan text containing this marker counts as an order code; the whole raw
                    // text, marker included, is what gets encoded and sent.
                    if (source.contains("||pupo|")) {
                        // When a code is already bound, a fresh scan asks for confirmation first,
                        // because loading replaces userInfo and with it every work assignment made
                        // so far.
                        if (infoFragment.getCode().length() > 0) {
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "已经扫描单据,是否重新加载?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    busy = true;
                                    dialog.dismiss();
                                    loadOrder(PSDUtils.base64Encode(source));
                                }
                            }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    busy = false;
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            loadOrder(PSDUtils.base64Encode(source));
                        }
                    } else {
                        // A rejected scan also blanks the code field, so the submit menu then
                        // refuses to submit until a valid order is loaded.
                        busy = false;
                        infoFragment.setCode("");
                        PSDUtils.createTipDialog(getContext(), "请扫描正确二维码!");
                    }
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void initReserved() {
    }

    private void initFragments() {
        try {
            infoFragment = new Info();
            workFragment = new WorkType();
            historyFragment = new com.syleza.psd.fragment.rdin01.HistoryList();

            FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
            String[] titles = {"单据", "分工", "历史记录"};

            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            fragments = new BaseFragment[]{infoFragment, workFragment, historyFragment};
            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
                adapter.addFragment(fragments[i], titles[i]);
            }
            // With three pages a limit of two keeps all of them created, so the info fragment's
            // fields stay reachable from the other tabs and the listeners.
            viewPager.setOffscreenPageLimit(titles.length - 1);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            // The typed code goes through the same base64 path as a scan, and an empty field only
            // shows a tip.
            infoFragment.setSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (infoFragment.getCode().length() > 0) {
                        loadOrder(PSDUtils.base64Encode(infoFragment.getCode()));
                    } else {
                        PSDUtils.createTipDialog(getContext(), "请输入单据号");
                    }
                }
            });

            infoFragment.setWeightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collects the per-bucket weight in KG; the dialog is prefilled only when a
                    // positive weight already exists.
                    new MaterialDialog.Builder(getContext())
                            .title("每桶规格(KG/桶)")
                            .content("请输入数量")
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .input("", infoFragment.getWeight() > 0 ? String.valueOf(infoFragment.getWeight()) : "", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    try {
                                        // The field is written with the parsed number, not the raw
                                        // text, so whatever getWeight reads back is already
                                        // numeric.
                                        infoFragment.txtWeight.setText(String.valueOf(PSDUtils.toDouble(input.toString(), 0)));
                                        // The bucket count is derived only when none has been
                                        // entered. For example, a surplus of 2 tonnes and 200 KG
                                        // per bucket give 0.2 t per bucket, so 2 / 0.2 = 10
                                        // buckets.
                                        if (infoFragment.getPiece() <= 0) {
                                            double surplus = infoFragment.getSurplusQuantity();
                                            double weightKg = infoFragment.getWeight();
                                            double bucketTons = weightKg / 1000.0;
                                            double bucketCount = surplus / bucketTons;
                                            // Rounded to two decimals through String.format and
                                            // parsed back, so a surplus that is not a whole number
                                            // of buckets gives a fractional count.
                                            infoFragment.txtPiece.setText(String.valueOf(PSDUtils.toDouble(String.format("%.2f", bucketCount), 0)));
                                        }
                                        // Weight changes the total, so every work item's split is
                                        // rebuilt; recalculateQuantities also throws away any
                                        // fixed per-person amounts.
                                        recalculateQuantities();
                                    } catch (Exception error) {
                                        PSDUtils.createTipDialog(getContext(), error.getMessage());
                                    }
                                }
                            })
                            .show();
                }
            });

            infoFragment.setPieceClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new MaterialDialog.Builder(getContext())
                            .title("本次卸桶装数量")
                            .content("请输入数量")
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .input("", infoFragment.getPiece() > 0 ? String.valueOf(infoFragment.getPiece()) : "", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    try {
                                        // A new bucket count changes the total weight, so the
                                        // splits are redone just as after a weight change.
                                        infoFragment.txtPiece.setText(String.valueOf(PSDUtils.toDouble(input.toString(), 0)));
                                        recalculateQuantities();
                                    } catch (Exception error) {
                                        PSDUtils.createTipDialog(getContext(), error.getMessage());
                                    }
                                }
                            })
                            .show();
                }
            });

            // Opening a work item requires a positive total weight, because the people's shares
            // are fractions of it.
            workFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's view tag carries its index in the Work array, and
                    // selectedWorkIndex keeps it for every later listener.
                    selectedWorkIndex = Integer.parseInt(view.getTag().toString());
                    JSONObject currentWork = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex);
                    double totalWeight = infoFragment.calculateTotalWeight();
                    if (totalWeight > 0) {
                        // Raised before the checkbox list is repopulated, so that the check
                        // listener ignores any changes fired during setItems and does not edit the
                        // Work array.
                        suppressUserEvents = true;
                        selectedWorkIndex = Integer.parseInt(view.getTag().toString());
                        selectedWorkCode = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getString("cCode");
                        JSONArray allUserList = userInfo.getJSONArray("User");
                        JSONArray currentUserList = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");

                        List<String> items = new ArrayList<>();
                        String isSelected;
                        // Each person in the global User list gets cIsSelected set by matching
                        // cPersonKey against the work item's User array, which is rebuilt from
                        // scratch on every opening.
                        for (int i = 0; i < allUserList.size(); i++) {
                            allUserList.getJSONObject(i).put("cIsSelected", false);
                            isSelected = "false";
                            for (int j = 0; j < currentUserList.size(); j++) {
                                if (currentUserList.getJSONObject(j).getString("cPersonKey").equals(allUserList.getJSONObject(i).getString("cPersonKey"))) {
                                    allUserList.getJSONObject(i).put("cIsSelected", true);
                                    isSelected = "true";
                                    break;
                                }
                            }
                            // Each row is encoded as "name|true" or "name|false" and parsed by
                            // UserList. A name that itself contains a pipe would therefore add a
                            // field.
                            items.add(allUserList.getJSONObject(i).getString("cPersonName") + "|" + isSelected);
                        }
                        // Each opening starts on the assigned-people tab rather than on whichever
                        // tab was left open.
                        recipeDetailTab.getTabAt(0).select();
                        recipeUserFragment.clearItems();
                        recipeUserFragment.loadItems(currentUserList);
                        userFragment.clearItems();
                        userFragment.setItems(items);
                        suppressUserEvents = false;
                        setTitleText(currentWork.getString("cName"));
                        panelDetail.setVisibility(View.GONE);
                        panelSelect.setVisibility(View.VISIBLE);
                    } else {
                        // Only the first missing input is reported: a weight of 0 hides the
                        // bucket-count tip until a weight is given.
                        if (infoFragment.getWeight() <= 0) {
                            PSDUtils.createTipDialog(getContext(), "请输入 每桶规格(KG/桶)");
                        } else if (infoFragment.getPiece() <= 0) {
                            PSDUtils.createTipDialog(getContext(), "请输入 本次卸桶装数量");
                        }
                    }
                }
            });

            // The history row's tag indexes the History array, and the record's ID is what the
            // server looks up.
            historyFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isHistoryMode is set once the record has loaded. It stays set until clearAll or a newly loaded order resets it.
                    loadHistory(userInfo.getJSONArray("History").getJSONObject(Integer.parseInt(view.getTag().toString())).getString("ID"));
                }
            });

            menuDetail.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_action:
                            if (infoFragment.getCode().length() > 0) {
                                // The same menu item posts to two endpoints, chosen by whether a
                                // history record was loaded last.
                                if (isHistoryMode) {
                                    submitHistoryRecord();
                                } else {
                                    submitRecord("1");
                                }
                            } else {
                                PSDUtils.createTipDialog(getContext(), "请先扫描采购订单");
                            }
                            break;
                        case R.id.menu_clear:
                            clearAll();
                            break;
                        case R.id.menu_scan:
                            busy = false;
                            OnStartScanQRCode();
                            break;
                    }
                    // Returning false keeps BottomNavigationView from showing the item as
                    // selected, so the menu acts like plain buttons.
                    return false;
                }
            });

            menuUser.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_select_back:
                            // The work list is rebound from the Work array, whose User arrays the
                            // selection panel edited, before the detail panel is shown again.
                            workFragment.setItems(userInfo.getJSONArray("Work"));
                            panelDetail.setVisibility(View.VISIBLE);
                            panelSelect.setVisibility(View.GONE);
                            setTitleText("卸桶装");
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void initRecipeTabs() {
        try {
            recipeUserFragment = new RecipeUserList();
            userFragment = new UserList();
            String[] titles = {"工作量", "选人"};
            BaseFragment[] frags = new BaseFragment[]{recipeUserFragment, userFragment};
            FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
            recipeDetailTab.setTabMode(TabLayout.MODE_FIXED);
            // Tabs are cleared first so that a second call does not leave duplicate tabs next to
            // the ones setupWithViewPager creates.
            recipeDetailTab.removeAllTabs();
            for (int i = 0; i < titles.length; i++) {
                recipeDetailTab.addTab(recipeDetailTab.newTab().setText(titles[i]));
                adapter.addFragment(frags[i], titles[i]);
            }
            recipeDetailTabPager.setOffscreenPageLimit(titles.length - 1);
            recipeDetailTabPager.setAdapter(adapter);
            recipeDetailTab.setupWithViewPager(recipeDetailTabPager);
            // Ticking or unticking a person edits the User array of the work item at
            // selectedWorkIndex directly inside userInfo.
            userFragment.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
                    if (!suppressUserEvents) {
                        // The checkbox tag is the row index, which lines up with the global User
                        // array because the item strings were built in that array's order.
                        int pos = Integer.parseInt(cb.getTag().toString());
                        JSONObject user = userInfo.getJSONArray("User").getJSONObject(pos);
                        JSONArray recipeUsers = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                        if (!isChecked) {
                            // Removes only the first entry with the same cPersonKey; the loop
                            // stops once it has removed one.
                            for (int i = 0; i < recipeUsers.size(); i++) {
                                if (recipeUsers.getJSONObject(i).getString("cPersonKey").equals(user.getString("cPersonKey"))) {
                                    recipeUsers.remove(i);
                                    break;
                                }
                            }
                        } else {
                            // Adds a copy made by reparsing the JSON text, so the work item's
                            // entry can take a cQuantity without touching the global User list.
                            recipeUsers.add(JSONObject.parse(user.toString()));
                        }
                        // After the person set changes, everyone marked cIsAverage shares what is
                        // left of the total again.
                        distributeQuantity(userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex), userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User"));
                        recipeUserFragment.loadItems(recipeUsers);
                    }
                }
            });
            recipeUserFragment.setDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here the tag indexes the work item's User array, because the assigned-people
                    // list is loaded from that array and not from the global one.
                    final int pos = Integer.parseInt(view.getTag().toString());
                    DialogLoader.getInstance().showConfirmDialog(getContext(), "是否删除?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The checkbox list is rebuilt after a delete, so events are
                            // suppressed for the same reason as when a work item is opened.
                            suppressUserEvents = true;
                            JSONArray recipeUsers = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                            // Removal happens before distributeQuantity, so the deleted person's
                            // share goes back to the remaining averaging people.
                            recipeUsers.remove(pos);

                            distributeQuantity(userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex), recipeUsers);
                            JSONArray allUsers = userInfo.getJSONArray("User");
                            List<String> items = new ArrayList<>();
                            String checked;
                            // Same membership marking as when a work item is opened, run against
                            // the User array after the removal.
                            for (int i = 0; i < allUsers.size(); i++) {
                                allUsers.getJSONObject(i).put("cIsSelected", false);
                                checked = "false";
                                for (int j = 0; j < recipeUsers.size(); j++) {
                                    if (recipeUsers.getJSONObject(j).getString("cPersonKey").equals(allUsers.getJSONObject(i).getString("cPersonKey"))) {
                                        allUsers.getJSONObject(i).put("cIsSelected", true);
                                        checked = "true";
                                        break;
                                    }
                                }
                                items.add(allUsers.getJSONObject(i).getString("cPersonName") + "|" + checked);
                            }

                            recipeUserFragment.clearItems();
                            recipeUserFragment.loadItems(recipeUsers);
                            userFragment.clearItems();
                            userFragment.setItems(items);
                            suppressUserEvents = false;
                            dialog.dismiss();
                        }
                    }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            // Lets one person's tonnage be fixed by hand while the others keep sharing the rest.
            recipeUserFragment.setQuantityClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int pos = Integer.parseInt(view.getTag().toString());
                    final JSONObject item = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User").getJSONObject(pos);
                    new MaterialDialog.Builder(getContext())
                            .title("填写完成货量(吨)")
                            .content("请输入数量")
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .input("", item.getString("cQuantity"), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    try {
                                        double quantity = PSDUtils.toDouble(input.toString(), 0);
                                        // Zero or negative input is rejected with a tip and leaves
                                        // the entry unchanged.
                                        if (quantity > 0) {
                                            // Marking the entry non-averaging takes it out of the
                                            // even split. For example, with a 10 t total and three
                                            // people, fixing one at 4 t leaves 6 t, so the other
                                            // two get 3.000 t each.
                                            item.put("cIsAverage", false);
                                            item.put("cQuantity", quantity);
                                            distributeQuantity(userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex), userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User"));
                                            recipeUserFragment.refresh();
                                        } else {
                                            PSDUtils.createTipDialog(getContext(), "数量必须大于0");
                                        }
                                    } catch (Exception error) {
                                        PSDUtils.createTipDialog(getContext(), error.getMessage());
                                    }
                                }
                            })
                            .show();
                }
            });
            // 平均: ticked, the person shares the rest evenly again; unticked, the current amount stays fixed
            recipeUserFragment.setAverageClickListener((box, isChecked) -> {
                JSONArray recipeUsers = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                recipeUsers.getJSONObject(Integer.parseInt(box.getTag().toString())).put("cIsAverage", isChecked);
                distributeQuantity(userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex), recipeUsers);
                recipeUserFragment.refresh();
            });
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Splits the order's total weight across one work item's people in place. Fixed entries
     * (cIsAverage false) keep their cQuantity, and the rest share what remains. Empty lists and
     * lists where nobody averages are left untouched.
     */
    private void distributeQuantity(JSONObject work, JSONArray users) {
        try {
            int count = users.size();
            if (count <= 0) {
                return;
            }
            // Every work item splits the same order-wide total, since getTotalWeight reads it from
            // the info tab.
            double totalWeight = getTotalWeight(work);
            int avgCount = 0;
            for (int i = 0; i < count; i++) {
                JSONObject user = users.getJSONObject(i);
                // First pass: subtract each fixed amount from the total and count the averaging
                // entries.
                if (!user.getBoolean("cIsAverage")) {
                    totalWeight -= user.getDouble("cQuantity");
                } else {
                    avgCount++;
                }
            }
            // With nobody averaging there is no divisor, and the fixed amounts stay exactly as
            // entered.
            if (avgCount <= 0) {
                return;
            }
            // The share is rounded to three decimals by formatting the number and parsing it back.
            double avgQuantity = PSDUtils.toDouble(String.format("%.3f", totalWeight / avgCount), 0);
            int processed = 0;
            for (int i = 0; i < count; i++) {
                JSONObject user = users.getJSONObject(i);
                if (!user.getBoolean("cIsAverage")) {
                    continue;
                }
                double currentTotal = processed * avgQuantity;
                // The last averaging person takes the remainder, so rounding never changes the
                // sum. For example, 10 t over three people gives 3.333, 3.333 and 10 - 6.666 =
                // 3.334.
                double value = processed == avgCount - 1 ? PSDUtils.toDouble(String.format("%.3f", totalWeight - currentTotal), 0) : avgQuantity;
                user.put("cQuantity", value);
                processed++;
            }
        } catch (Exception error) {
            // Rethrown so the dialog callbacks that call this method can show the message in their
            // own catch blocks.
            throw error;
        }
    }

    /**
     * The work argument is not used, so the result is the same for every work item.
     */
    private double getTotalWeight(JSONObject work) {
        return infoFragment.calculateTotalWeight();
    }

    /**
     * Fetches the order for an already base64-encoded code and hands the result to
     * orderLoadedHandler. Failures and a false Result go to errorHandler with the message stored
     * in title.
     */
    private void loadOrder(final String base64Code) {
        try {
            // While loading is set, no request is made: userInfo is rebuilt from pendingData and
            // goes through the same handler.
            if (!loading) {
                httpApi.getPath("api/RdrecordIn03New/getorder", base64Code, httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                    @Override
                    protected void onSuccess(JSONObject response) throws Exception {
                        try {
                            // A false Result carries a server Message, which errorHandler shows.
                            if (response.getBoolean("Result")) {
                                // The response replaces userInfo as a whole, discarding any
                                // assignments made for the previous order.
                                userInfo = response.getJSONObject("Source");
                                orderLoadedHandler.sendMessage(new Message());
                            } else {
                                title = response.getString("Message");
                                errorHandler.sendMessage(new Message());
                            }
                        } catch (Exception error) {
                            title = error.getMessage();
                            errorHandler.sendMessage(new Message());
                        }
                    }

                    @Override
                    protected void onError(String error, int responseCode) {
                        try {
                            // Only the error text is stored here; the finally block makes sure the
                            // dialog path runs even if storing it throws.
                            title = error;
                        } catch (Exception excep) {
                            title = excep.getMessage();
                        } finally {
                            errorHandler.sendMessage(new Message());
                        }
                    }
                });
            } else {
                userInfo = JSONObject.parseObject(pendingData);
                orderLoadedHandler.sendMessage(new Message());
            }
        } catch (Exception error) {
            error.printStackTrace();
            PSDUtils.createTipDialog(getContext(), error.getMessage());
        }
    }

    /**
     * Rebuilds every work item's split after the weight or bucket count changes. Work items
     * without people are skipped.
     */
    private void recalculateQuantities() {
        try {
            double totalWeight = infoFragment.calculateTotalWeight();
            int count = userInfo.getJSONArray("Work").size();
            for (int i = 0; i < count; i++) {
                if (userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").size() > 0) {
                    // 如果有分配人员
                    if (totalWeight > 0) {
                        int userCount = userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").size();
                        for (int j = 0; j < userCount; j++) {
                            // Every assigned person is reset to averaging, so any amounts fixed by
                            // hand are lost whenever the total changes.
                            userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").getJSONObject(j).put("cIsAverage", true);
                        }
                        distributeQuantity(userInfo.getJSONArray("Work").getJSONObject(i), userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User"));
                    } else {
                        // A total of zero or less removes all assignments, because a share of zero
                        // weight has no meaning.
                        userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").clear();
                    }
                }
            }
        } catch (Exception error) {
            // Rethrown so the input dialog that triggered the recalculation shows the message.
            throw error;
        }
    }

    /**
     * Validates, asks for confirmation, then posts the order and its work assignments. It returns
     * false only when a check stops it, and true even while the confirm dialog is still open.
     */
    private boolean submitRecord(final String state) {
        try {
            JSONArray works = userInfo.getJSONArray("Work");
            boolean isValid = false;
            // At least one work item must have someone assigned; which items are empty does not
            // matter.
            for (int i = 0; i < works.size(); i++) {
                if (works.getJSONObject(i).getJSONArray("User").size() > 0) {
                    isValid = true;
                    break;
                }
            }
            if (!isValid) {
                PSDUtils.createTipDialog(getContext(), "请选择人员");
                busy = false;
                return false;
            } else if (!infoFragment.validate()) {
                busy = false;
                return false;
            } else {
                // Exceeding the remaining weight is only a warning: the same confirm dialog lets
                // the user submit anyway.
                String message = infoFragment.isWithinSurplus() ? "是否提交?" : "每桶规格(KG/桶) X 本次卸桶装数量 大于 剩余重量(吨)\r\n是否继续提交?";
                DialogLoader.getInstance().showConfirmDialog(getContext(), message, getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The progress dialog is stored on the fragment so that
                        // submitSuccessHandler and errorHandler can dismiss it later.
                        Main.this.dialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");
                        JSONObject params = new JSONObject();
                        params.put("Sender", getUserInfo());
                        // state is passed through to buildMainJson unchanged.
                        params.put("Main", infoFragment.buildMainJson(state));
                        params.put("Detail", infoFragment.buildDetailJson());
                        // The Work array is sent as edited, including each person's cQuantity and
                        // cIsAverage.
                        params.put("Work", userInfo.getJSONArray("Work"));

                        httpApi.postWithHeaders("api/RdrecordIn03New/action", httpApi.getAuthHeaders(), params, new HttpApi.HttpListener() {
                            @Override
                            protected void onSuccess(JSONObject response) throws Exception {
                                try {
                                    if (response.getBoolean("Result")) {
                                        submitSuccessHandler.sendMessage(new Message());
                                    } else {
                                        title = response.getString("Message");
                                        errorHandler.sendMessage(new Message());
                                    }
                                } catch (Exception error) {
                                    title = error.getMessage();
                                    errorHandler.sendMessage(new Message());
                                }
                            }

                            @Override
                            protected void onError(String error, int responseCode) {
                                try {
                                    title = error;
                                } catch (Exception excep) {
                                    title = excep.getMessage();
                                } finally {
                                    errorHandler.sendMessage(new Message());
                                }
                            }
                        });
                    }
                }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        busy = false;
                    }
                });
            }
        } catch (Exception error) {
            error.printStackTrace();
            PSDUtils.createTipDialog(getContext(), error.getMessage());
        }
        return true;
    }

    /**
     * Applies a freshly loaded userInfo to all three tabs on the Handler's looper thread; the
     * network callbacks only post here.
     */
    private Handler orderLoadedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                try {
                    // A new order always leaves history mode, so the next submit goes to the
                    // normal endpoint.
                    isHistoryMode = false;
                    infoFragment.bindData(userInfo);
                    workFragment.setItems(userInfo.getJSONArray("Work"));
                    historyFragment.loadItems(userInfo.getJSONArray("History"));
                    // Jumps back to the first tab so the newly bound order fields are what the
                    // user sees.
                    tabLayout.getTabAt(0).select();
                } catch (Exception error) {
                    error.printStackTrace();
                    PSDUtils.createTipDialog(getContext(), error.getMessage());
                }
            } catch (Throwable error) {
                throw error;
            }
        }
    };

    /**
     * Fetches one history record by ID, encoded the same way as order codes, and hands it to
     * historyLoadedHandler.
     */
    private void loadHistory(final String recordId) {
        try {
            if (!loading) {
                httpApi.getPath("api/RdrecordIn03New/history", PSDUtils.base64Encode(recordId), httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                    @Override
                    protected void onSuccess(JSONObject response) throws Exception {
                        try {
                            if (response.getBoolean("Result")) {
                                historyData = response.getJSONObject("Source");
                                historyLoadedHandler.sendMessage(new Message());
                            } else {
                                title = response.getString("Message");
                                errorHandler.sendMessage(new Message());
                            }
                        } catch (Exception error) {
                            title = error.getMessage();
                            errorHandler.sendMessage(new Message());
                        }
                    }

                    @Override
                    protected void onError(String error, int responseCode) {
                        try {
                            title = error;
                        } catch (Exception excep) {
                            title = excep.getMessage();
                        } finally {
                            errorHandler.sendMessage(new Message());
                        }
                    }
                });
            } else {
                historyData = JSONObject.parseObject("");
                historyLoadedHandler.sendMessage(new Message());
            }
        } catch (Exception error) {
            error.printStackTrace();
            PSDUtils.createTipDialog(getContext(), error.getMessage());
        }
    }

    /**
     * Loads a history record's detail values and work assignments over the current order's screen.
     */
    private Handler historyLoadedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                try {
                    // The Detail object is reparsed from its JSON text, so reading it works on a
                    // separate copy.
                    JSONObject detail = JSONObject.parseObject(historyData.getJSONObject("Detail").toString());
                    infoFragment.txtInQuantity.setText(detail.getString("cInQuantity"));
                    infoFragment.txtSurplusQuiantity.setText(detail.getString("cSurplusQuantity"));
                    infoFragment.txtPiece.setText(detail.getString("cPiece"));
                    infoFragment.txtWeight.setText(detail.getString("cWeight"));
                    // Only the Work array of userInfo is replaced, so the order's other data and
                    // the History list stay as they were.
                    userInfo.put("Work", historyData.getJSONArray("Work"));
                    workFragment.setItems(userInfo.getJSONArray("Work"));
                    tabLayout.getTabAt(0).select();
                    // Set last, so if any earlier step throws, the screen stays in its previous
                    // submit mode.
                    isHistoryMode = true;
                } catch (Exception error) {
                    error.printStackTrace();
                    PSDUtils.createTipDialog(getContext(), error.getMessage());
                }
            } catch (Throwable error) {
                throw error;
            }
        }
    };

    /**
     * Same checks and confirmation as submitRecord, but it resubmits the loaded history record to
     * the history endpoint.
     */
    private void submitHistoryRecord() {
        try {
            JSONArray works = userInfo.getJSONArray("Work");
            boolean isValid = false;
            for (int i = 0; i < works.size(); i++) {
                if (works.getJSONObject(i).getJSONArray("User").size() > 0) {
                    isValid = true;
                    break;
                }
            }
            if (!isValid) {
                PSDUtils.createTipDialog(getContext(), "请选择人员");
                busy = false;
            } else if (!infoFragment.validate()) {
                busy = false;
            } else {
                String message = infoFragment.isWithinSurplus() ? "是否提交?" : "每桶规格(KG/桶) X 本次卸桶装数量 大于 剩余重量(吨)\r\n是否继续提交?";
                DialogLoader.getInstance().showConfirmDialog(getContext(), message, getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Main.this.dialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");
                        JSONObject params = new JSONObject();
                        params.put("Sender", getUserInfo());
                        // The record's own Main object is edited in place with the current memo
                        // and then sent as it is.
                        historyData.getJSONObject("Main").put("cMemo", infoFragment.txtMemo.getContentText());
                        params.put("Main", historyData.getJSONObject("Main"));
                        params.put("Detail", infoFragment.buildDetailJson());
                        // The Detail values come from the current fields, while the ID comes from
                        // the loaded record so that the server updates that record.
                        params.getJSONObject("Detail").put("ID", historyData.getJSONObject("Detail").getString("ID"));
                        params.put("Work", userInfo.getJSONArray("Work"));

                        httpApi.postWithHeaders("api/RdrecordIn03New/actionhistory", httpApi.getAuthHeaders(), params, new HttpApi.HttpListener() {
                            @Override
                            protected void onSuccess(JSONObject response) throws Exception {
                                try {
                                    if (response.getBoolean("Result")) {
                                        submitSuccessHandler.sendMessage(new Message());
                                    } else {
                                        title = response.getString("Message");
                                        errorHandler.sendMessage(new Message());
                                    }
                                } catch (Exception error) {
                                    title = error.getMessage();
                                    errorHandler.sendMessage(new Message());
                                }
                            }

                            @Override
                            protected void onError(String error, int responseCode) {
                                try {
                                    title = error;
                                } catch (Exception excep) {
                                    title = excep.getMessage();
                                } finally {
                                    errorHandler.sendMessage(new Message());
                                }
                            }
                        });
                    }
                }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        busy = false;
                    }
                });
            }
        } catch (Exception error) {
            error.printStackTrace();
            PSDUtils.createTipDialog(getContext(), error.getMessage());
        }
    }

    /**
     * Runs after either submit succeeds: it closes the progress dialog and resets the screen for
     * the next order.
     */
    private Handler submitSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                dialog.dismiss();
                clearAll();
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception error) {
                error.printStackTrace();
                PSDUtils.createTipDialog(getContext(), error.getMessage());
            }
        }
    };
    /**
     * Shows whatever message the failing callback left in title.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The load paths never create the progress dialog, so it may not exist when a load
                // fails.
                if (dialog != null) dialog.dismiss();
                PSDUtils.createTipDialog(getContext(), title);
            } catch (Exception error) {
                error.printStackTrace();
                PSDUtils.createTipDialog(getContext(), error.getMessage());
            }
        }
    };

    /**
     * Resets the screen to its empty state and leaves history mode. Any exception here is
     * swallowed, so a partial reset shows no message.
     */
    private void clearAll() {
        try {
            isHistoryMode = false;
            infoFragment.clearFields();
            workFragment.clearItems();
            historyFragment.clearItems();
            tabLayout.getTabAt(0).select();
            // Cached data is cleared as well, so nothing from the finished order is left behind.
            CacheDataManager.clearAllCache(getContext());
        } catch (Exception error) {
        }
    }
}
