/*
 * Loads an order by scanned or typed code from the api/DiapatchchingNew service. It lets the
 * operator assign people to each recipe's works and split each work's kilograms among them, then
 * posts the edited order to api/DiapatchchingNew/Action. The reply's source object is kept in the
 * inherited userInfo field. Its Info, Recipe, Bucket, User and WorkType parts feed the tab
 * fragments, and every edit writes into those same JSON objects in place, so submitOrder sends
 * them as they stand. Screens are switched by hiding and showing panels, and the detail listeners
 * read selectedRecipeIndex and selectedWorkIndex, so a recipe click and then a work click must
 * come first. Network callbacks hand their results to Handlers by message, while eventsEnabled,
 * suppressCheckEvents and busy keep programmatic check changes and repeated menu taps from
 * starting new work.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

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
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The page name is also the title that the work list's back button puts back.
 */
@Page(name = "派工/备货")
public class Main extends BaseFragment {
    /**
     * The order panel: four tabs titled 单据, 桶, 配方 and 选人 paged by viewPager, with the scan, submit
     * and clear actions on mainMenu below them.
     */
    @BindView(R.id.psd_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.psd_view_pager)
    ViewPager viewPager;
    @BindView(R.id.main_menu)
    BottomNavigationView mainMenu;
    /**
     * Each move between screens in this class hides one of _panelOrder, _panelWorkType,
     * panelRecipeWorkList, panelRecipeDetail and panelRecipeDetailEWGT and shows another.
     */
    @BindView(R.id.panelOrder)
    LinearLayout _panelOrder;

    /**
     * The selected recipe's work list, the FlowTagLayout of users for a work, and the menu whose
     * item leads back to the order tabs.
     */
    @BindView(R.id.reipeWorkList)
    SwipeRecyclerView _recipeWorkList;
    @BindView(R.id.recipeWorkUserList)
    FlowTagLayout recipeWorkUserList;
    @BindView(R.id.recipeWorktype_menu)
    BottomNavigationView recipeWorkMenu;
    @BindView(R.id.panelRecipeWorkList)
    LinearLayout panelRecipeWorkList;

    /**
     * Work type list shown after a person is picked in the order's 选人 tab, where the operator
     * marks which kinds of work that person takes.
     */
    @BindView(R.id.worktypeList)
    SwipeRecyclerView _srWorkTypeList;
    @BindView(R.id.worktype_menu)
    BottomNavigationView workTypeMenu;
    @BindView(R.id.panelWorkType)
    LinearLayout _panelWorkType;

    /**
     * Panel opened for works with code 01, 02, 03, 04 or 14: a 工作量 tab with per-user quantities
     * and a 选人 tab to add or drop people.
     */
    @BindView(R.id.recipeDetailTab)
    TabLayout recipeDetailTab;
    @BindView(R.id.recipeDetailTabPager)
    ViewPager recipeDetailTabPager;
    @BindView(R.id.recipeDetailTab_menu)
    BottomNavigationView recipeDetailTab_menu;
    @BindView(R.id.panelRecipeDetail)
    LinearLayout panelRecipeDetail;
    /**
     * Panel opened for works with code 13; it puts a 额外过桶 tab over the recipe's Detail rows in
     * front of the same two tabs.
     */
    @BindView(R.id.recipeDetailTab2)
    TabLayout recipeDetailTab2;
    @BindView(R.id.recipeDetailTabPager2)
    ViewPager recipeDetailTabPager2;
    @BindView(R.id.recipeDetailTab_menu2)
    BottomNavigationView recipeDetailTab_menu2;
    @BindView(R.id.panelRecipeDetailEWGT)
    LinearLayout panelRecipeDetailEWGT;
    @BindView(R.id.panelRecipeDetailList)
    LinearLayout panelRecipeDetailList;

    /**
     * The four order-tab fragments in tab order; the array is read only while filling the tab
     * adapter in initOrderPanel.
     */
    private BaseFragment[] fragments = null;
    private Info infoFragment;
    private Bucket bucketFragment;
    private Recipe recipeFragment;
    /**
     * recipeUserFragment and userFragment back the two tabs of panelRecipeDetail; the detail*
     * fragments declared further down play the same roles on panelRecipeDetailEWGT.
     */
    private RecipeUserList recipeUserFragment;
    private UserList userFragment;
    private RecipeDetailList recipeDetailFragment;

    private UserList userListFragment;
    private boolean userListLoading = false;
    private UserItem userItemAdapter;
    /**
     * Row adapter for the selected recipe's works; a row's view tag is the work's index in that
     * recipe's Work array.
     */
    private RecipeWorkItem recipeWorkAdapter;
    /**
     * Row adapter for the work type panel; each row's check box tag is its position in workTypes.
     */
    private WorkTypeItem workTypeAdapter;
    private String viewMode = "";
    private String[] workTypeNames;

    /**
     * Work types offered to the person being assigned, built by showWorkTypeSelection with a
     * cIsSelected mark on each, and set to null once the OK button applies them.
     */
    private JSONArray workTypes;
    private boolean workTypeUpdating = false;

    /**
     * While true, the 选人 check listeners of both detail panels return at once, so boxes the code
     * sets during a refill do not add or remove people on the current work.
     */
    private boolean suppressCheckEvents = false;
    private UserList detailUserFragment;
    private RecipeUserList detailRecipeUserFragment;
    /**
     * Index in userInfo's User array of the person whose work types are being chosen.
     */
    private int selectedUserIndex = -1;
    /**
     * The order tab's 选人 box for that person; it is ticked, with events off, only after
     * applyWorkTypeSelection succeeds.
     */
    private CheckBox currentUserBox;
    private int pendingIndex = -1;
    /**
     * Code of the selected work; it decides which detail panel opens and which pair of fragments a
     * refresh after a delete goes to.
     */
    private String selectedWorkCode = "";
    /**
     * Guards the order tab's 选人 check listener. It is cleared around each setChecked the code
     * makes and while a loaded order fills the tabs, because CompoundButton.setChecked calls its
     * listener at once.
     */
    private boolean eventsEnabled = true;

    /**
     * Index of the clicked recipe in Recipe and of the clicked work in that recipe's Work array;
     * both start at -1, and every detail listener reads the work through them.
     */
    private int selectedRecipeIndex = -1;
    private int selectedWorkIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_main;
    }

    @Override
    protected void initViews() {
        try {
            // Each init creates its panel's fragments or adapters and attaches listeners that
            // reach across panels through the fields, so all of them must be done before the user
            // can scan or tap.
            initOrderPanel();
            initWorkTypePanel();
            initRecipeWorkPanel();
            initRecipeDetailPanel();
            initRecipeDetailEwgtPanel();
            // The scanner is set up before the callback is attached; the callback receives each
            // decoded code as text.
            super.initXQRCode();
            super.setScanCallBack(new ScanCallBack() {
                @Override
                public void onScanned(final String code) {
                    // Only text containing this marker is taken as an order code; anything else
                    // clears the typed code and shows a tip asking for a correct QR code.
                    if (code.contains("||SA01|")) {
                        // When an order code is already on the form, reloading asks first, because
                        // the success handler resets every tab and replaces userInfo, losing
                        // unsent assignments.
                        if (infoFragment.getDLCodeValue().length() > 0) {
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "已经扫描单据,是否重新加载?", Main.this.getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // busy is held: the bottom menu
                                    // ignores taps until the load handlers clear it.
                                    busy = true;
                                    dialog.dismiss();
                                    loadOrder(code);
                                }
                            }, Main.this.getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Declining keeps the current order and releases the menu.
                                    busy = false;
                                    dialog.dismiss();
                                }
                            });
                        } else
                            loadOrder(code);
                    } else {
                        busy = false;
                        infoFragment.setDLCode("");
                        PSDUtils.createTipDialog(getContext(), "请扫描正确二维码!");
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            scanManager = null;
            dialog = null;
            userInfo = null;
            fragments = null;
            this.httpApi = null;
            title = "";
            workTypeNames = null;
            // reset runs before infoFragment, recipeFragment and bucketFragment are set to null
            // because it calls into each of them.
            reset();
            infoFragment = null;
            recipeFragment = null;
            bucketFragment = null;
        } catch (Exception e) {
        } finally {
            // The cache is cleared in finally so it happens even when the clean-up above throws,
            // and super.onDestroy runs after it.
            CacheDataManager.clearAllCache(getContext());
            super.onDestroy();
        }
    }

    private void initOrderPanel() {
        panelRecipeDetailList.setVisibility(View.GONE);

        infoFragment = new Info();
        bucketFragment = new Bucket();
        recipeFragment = new Recipe();
        userListFragment = new UserList();

        // The child fragment manager is used because these tab fragments live inside this
        // fragment.
        FragmentAdapter adapter = new FragmentAdapter<>(getChildFragmentManager());
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        String[] titles = new String[]{"单据", "桶", "配方", "选人"};
        fragments = new BaseFragment[]{infoFragment, bucketFragment, recipeFragment, userListFragment};
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            adapter.addFragment(fragments[i], titles[i]);
        }
        // An offscreen limit of titles.length - 1, three here, keeps every tab's fragment alive,
        // so data set on a tab survives paging away from it.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // A box's tag is the person's index in userInfo's User array.
        userListFragment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                if (eventsEnabled) {
                    // A tick is undone at once: the box becomes checked only when the work type
                    // panel's OK succeeds, so here it is turned back off with events off and that
                    // panel opens instead.
                    if (isChecked) {
                        eventsEnabled = false;
                        buttonView.setChecked(false);
                        viewMode = "list";
                        showWorkTypeSelection((CheckBox) buttonView);
                        eventsEnabled = true;
                    } else {
                        // Unticking asks for confirmation: yes takes the person off every recipe's
                        // works, no ticks the box again.
                        DialogLoader.getInstance().showConfirmDialog(getContext(), "是否删除?", Main.this.getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                eventsEnabled = false;
                                selectedUserIndex = Integer.parseInt(buttonView.getTag().toString());
                                JSONObject user = userInfo.getJSONArray("User").getJSONObject(selectedUserIndex);

                                user.put("cIsSelected", false);

                                // Remove the user from every recipe work and redistribute the remaining quantities
                                JSONArray recipes = userInfo.getJSONArray("Recipe");
                                for (int i = 0; i < recipes.size(); i++) {
                                    JSONArray recipeWorks = recipes.getJSONObject(i).getJSONArray("Work");
                                    for (int j = 0; j < recipeWorks.size(); j++) {
                                        JSONArray recipeWorkUsers = recipeWorks.getJSONObject(j).getJSONArray("User");
                                        for (int n = 0; n < recipeWorkUsers.size(); n++) {
                                            // People are matched by cPersonKey and the scan stops
                                            // at the first hit, so at most one entry per work is
                                            // removed.
                                            if (recipeWorkUsers.getJSONObject(n).getString("cPersonKey").equals(user.getString("cPersonKey"))) {
                                                recipeWorkUsers.remove(n);
                                                break;
                                            }
                                        }
                                        // distributeQuantity is called only for works that still
                                        // have people; a work left empty keeps its own cQuantity
                                        // untouched.
                                        if (recipeWorkUsers.size() > 0) {
                                            distributeQuantity(recipeWorks.getJSONObject(j), recipeWorkUsers);
                                        }
                                    }
                                }

                                // The recipe tab is redrawn from the same Recipe array so the
                                // changed assignments show.
                                recipeFragment.setData(recipes);
                                dialog.dismiss();
                                eventsEnabled = true;
                            }
                        }, Main.this.getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Ticking the box back calls the listener right away, so
                                // eventsEnabled is off around it to keep that tick from opening
                                // the work type panel.
                                eventsEnabled = false;
                                buttonView.setChecked(true);
                                eventsEnabled = true;
                            }
                        });
                    }
                }
            }
        });

        // A tap on a person's row opens the work type panel for that row's box, which the row's
        // view tag holds, whatever the box's state.
        userListFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewMode = "list";
                showWorkTypeSelection((CheckBox) view.getTag());
            }
        });

        mainMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Taps are ignored while busy is true. A confirmed rescan sets it for the
                // load, and submitOrder sets it for the request, until their handlers finish.
                if (busy)
                    return false;
                else {
                    // busy is raised on entry and each handled item lowers it again before acting,
                    // so the dialogs below start with the menu free.
                    busy = true;
                    switch (item.getItemId()) {
                        case R.id.menu_scan:
                            busy = false;
                            OnStartScanQRCode();
                            break;
                        // Submitting needs a yes; submitOrder then raises busy again for the whole
                        // request.
                        case R.id.menu_action:
                            busy = false;
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?", Main.this.getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    submitOrder();
                                }
                            }, Main.this.getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    busy = false;
                                }
                            });
                            break;
                        // Clearing calls reset, which also lowers busy and returns to the first
                        // tab, but leaves the visible panel as it is.
                        case R.id.menu_clear:
                            busy = false;
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "是否清空内容?", Main.this.getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    reset();
                                }
                            }, Main.this.getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    busy = false;
                                }
                            });
                            break;
                    }
                }

                // Returning false leaves the tapped item unselected, so the bar acts as a row of
                // buttons rather than tabs.
                return false;
            }
        });

        // The search button loads the order number typed on the info tab; an empty field only
        // shows a tip asking for one.
        infoFragment.setSearchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dlCode = infoFragment.getDLCode();
                if (dlCode.length() > 0)
                    loadOrder(dlCode);
                else
                    PSDUtils.createTipDialog(getContext(), "请输入单据号");
            }
        });

        recipeFragment.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's tag is its index in Recipe, kept for every later work and detail
                // listener.
                selectedRecipeIndex = Integer.parseInt(view.getTag().toString());
                loadRecipeWorks(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work"));

                _panelOrder.setVisibility(View.GONE);
                panelRecipeWorkList.setVisibility(View.VISIBLE);

                setTitleText("选择工种");
            }
        });

    }

    private void initWorkTypePanel() {
        workTypeAdapter = new WorkTypeItem();
        _srWorkTypeList.setAdapter(workTypeAdapter);
        WidgetUtils.initRecyclerView(_srWorkTypeList);

        workTypeAdapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The mark is written straight onto the workTypes entry that
                // applyWorkTypeSelection reads later.
                int position = Integer.parseInt(buttonView.getTag().toString());
                workTypes.getJSONObject(position).put("cIsSelected", isChecked);
            }
        });

        workTypeAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)view.getTag()).setChecked(!((CheckBox)view.getTag()).isChecked());
            }
        });

        workTypeMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                try {
                    boolean failed = false;
                    boolean success = false;
                    switch (item.getItemId()) {
                        // Back needs at least one type already marked: failed is set, and success
                        // only if some workTypes entry has cIsSelected true, so with none marked a
                        // tip shows and the panel stays.
                        case R.id.menu_back:
                            failed = true;
                            for (int i = 0; i < workTypes.size(); i++) {
                                if (workTypes.getJSONObject(i).getBoolean("cIsSelected")) {
                                    success = true;
                                    break;
                                }
                            }
                            break;
                        case R.id.menu_ok:
                            // OK applies the marks to the recipes; only when some marked type
                            // matched a work with a positive quantity is the person's box ticked
                            // and the panel closed.
                            if (applyWorkTypeSelection()) {
                                eventsEnabled = false;
                                workTypes = null;
                                // The box is ticked with eventsEnabled off so the order tab's
                                // listener does not take the tick as a new pick and reopen this
                                // panel.
                                currentUserBox.setChecked(true);
                                eventsEnabled = true;
                                recipeFragment.setData(userInfo.getJSONArray("Recipe"));
                                success = true;
                            } else {
                                PSDUtils.createTipDialog(getContext(), "请安排工种!");
                                // failed is left false because the tip has just been shown here,
                                // so the check below does not show it a second time.
                                failed = false;
                                success = false;
                            }
                            break;
                    }
                    // Either button closes the panel only when success is true, returning to the
                    // order tabs.
                    if (failed && !success)
                        PSDUtils.createTipDialog(getContext(), "请安排工种!");
                    else if (success) {
                        _panelWorkType.setVisibility(View.GONE);
                        _panelOrder.setVisibility(View.VISIBLE);
                        viewMode = "list";
                    }
                } catch (Exception e) {

                }

                return false;
            }
        });
    }

    private void initRecipeWorkPanel() {
        recipeWorkAdapter = new RecipeWorkItem();
        _recipeWorkList.setAdapter(recipeWorkAdapter);
        WidgetUtils.initRecyclerView(_recipeWorkList);

        // The person list of a work in recipeWorkUserList; each box's tag is the person's index in
        // User.
        userItemAdapter = new UserItem(getContext());
        userItemAdapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = Integer.parseInt(buttonView.getTag().toString());
                setUserSelected(isChecked, position);
            }
        });
        userItemAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap passes the box's current state rather than flipping it, so setUserSelected
                // only brings the work's list in line with what the box already shows.
                setUserSelected(((CheckBox)view.getTag()).isChecked(), Integer.parseInt(((CheckBox)view.getTag()).getTag().toString()));
            }
        });
        recipeWorkUserList.setAdapter(userItemAdapter);
        // FLOW_TAG_CHECKED_NONE leaves checking to the item boxes instead of the layout.
        recipeWorkUserList.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);

        recipeWorkAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the tabs are refilled and cleared at the end, so boxes set by
                // setUsers do not reach the 选人 listeners that edit the work.
                suppressCheckEvents = true;

                selectedWorkIndex = Integer.parseInt(view.getTag().toString());
                // The work's code and name are read from the selected recipe with the clicked
                // row's index.
                selectedWorkCode = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getString("cCode");
                String workName = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getString("cName");
                // The title is the text between the first and second dash, so "x-y-z" shows "y";
                // a name without a dash is shown whole.
                setTitleText(workName.replaceFirst("^[^-]*-([^-]*).*", "$1"));

                JSONArray users = userInfo.getJSONArray("User");
                JSONArray selectedUsers = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                List<String> strings = new ArrayList<String>();

                // For every person, cIsSelected is cleared and set again only when the work's User
                // list holds the same cPersonKey, and a "name|true" or "name|false" entry is built
                // for the 选人 tab; an empty work list marks everyone false.
                for (int j = 0; j < users.size(); j++) {
                    String selected = "false";
                    users.getJSONObject(j).put("cIsSelected", false);

                    for (int i = 0; i < selectedUsers.size(); i++) {
                        if (selectedUsers.getJSONObject(i).getString("cPersonKey").equals(users.getJSONObject(j).getString("cPersonKey"))) {
                            selected = "true";
                            users.getJSONObject(j).put("cIsSelected", true);
                            break;
                        }
                    }
                    strings.add(users.getJSONObject(j).getString("cPersonName") + "|" + selected);
                }

                // Codes 01, 02, 03, 04 and 14 open the two-tab panel, 13 opens the three-tab panel
                // that also lists the recipe's Detail rows, and any other code changes no panel,
                // so the work list stays shown.
                switch (selectedWorkCode) {
                    case "01":
                    case "02":
                    case "03":
                    case "04":
                    case "14":
                        recipeDetailTabPager.measure(0, 0);
                        // Each opening starts on the first tab of the panel.
                        recipeDetailTab.getTabAt(0).select();
                        // The fragments are cleared before being filled so rows from the
                        // previously opened work do not remain.
                        recipeUserFragment.clear();
                        recipeUserFragment.setData(selectedUsers);
                        userFragment.clear();
                        userFragment.setUsers(strings);

                        panelRecipeWorkList.setVisibility(View.GONE);
                        panelRecipeDetailEWGT.setVisibility(View.GONE);
                        panelRecipeDetail.setVisibility(View.VISIBLE);
                        break;
                    case "13":
                        recipeDetailTabPager2.measure(0, 0);
                        recipeDetailTab2.getTabAt(0).select();
                        detailRecipeUserFragment.clear();
                        detailRecipeUserFragment.setData(selectedUsers);
                        detailUserFragment.clear();
                        detailUserFragment.setUsers(strings);
                        recipeDetailFragment.clear();
                        recipeDetailFragment.setData(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Detail"));

                        panelRecipeWorkList.setVisibility(View.GONE);
                        panelRecipeDetail.setVisibility(View.GONE);
                        panelRecipeDetailEWGT.setVisibility(View.VISIBLE);
                        break;
                }

                suppressCheckEvents = false;
            }
        });

        // Back from the work list: the recipe tab is redrawn, since edits on the works may change
        // what it shows, and the order tabs come back.
        recipeWorkMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                try {
                    recipeFragment.setData(userInfo.getJSONArray("Recipe"));

                    panelRecipeWorkList.setVisibility(View.GONE);
                    _panelOrder.setVisibility(View.VISIBLE);

                    setTitleText("派工/备货");
                } catch (Exception e) {
                }
                return false;
            }
        });
    }

    private void initRecipeDetailPanel() {
        recipeUserFragment = new RecipeUserList();
        userFragment = new UserList();

        String[] titles = new String[]{"工作量", "选人"};
        BaseFragment[] sfrags = new BaseFragment[]{recipeUserFragment, userFragment};
        FragmentAdapter adapter = new FragmentAdapter<>(getChildFragmentManager());

        recipeDetailTab.setTabMode(TabLayout.MODE_FIXED);
        recipeDetailTab.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            recipeDetailTab.addTab(recipeDetailTab.newTab().setText(titles[i]));
            adapter.addFragment(sfrags[i], titles[i]);
        }
        // As with the order tabs, every page of this pager stays alive.
        recipeDetailTabPager.setOffscreenPageLimit(titles.length - 1);
        recipeDetailTabPager.setAdapter(adapter);
        recipeDetailTab.setupWithViewPager(recipeDetailTabPager);

        // A row tap flips the box, which runs the check listener below.
        userFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)view.getTag()).setChecked(!((CheckBox)view.getTag()).isChecked());
            }
        });

        userFragment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!suppressCheckEvents) {
                    // This tag is an index into the shared User array, not into the work's own
                    // list.
                    int index = Integer.parseInt( buttonView.getTag().toString());
                    JSONObject user = userInfo.getJSONArray("User").getJSONObject(index);

                    JSONArray selectedUsers = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                    if (!isChecked) {
                        // Unticking removes the first entry with the same cPersonKey; a person not
                        // in the list leaves it unchanged.
                        for (int i = 0; i < selectedUsers.size(); i++) {
                            if (selectedUsers.getJSONObject(i).getString("cPersonKey").equals(user.getString("cPersonKey"))) {
                                selectedUsers.remove(i);
                                break;
                            }
                        }
                    } else {
                        // Ticking appends a copy made by serializing and reparsing the person, so
                        // the work's entry carries its own cQuantity and cIsAverage apart from the
                        // shared User entry.
                        selectedUsers.add(JSONObject.parse(user.toString()));
                    }
                    // The work's quantity is shared again over the changed list before the 工作量 tab
                    // is redrawn from it.
                    distributeQuantity(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex),  userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User"));

                    recipeUserFragment.setData(selectedUsers);
                }
            }
        });

        // The average box's change is written by setAverage and the list redrawn to show the new
        // shares.
        recipeUserFragment.setCheckListener((buttonView, isChecked) -> { setAverage(buttonView, isChecked); recipeUserFragment.refreshList(); });

        recipeUserFragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tag is the row's index in the work's own User list, so the removal below is
                // by that position.
                final int userIndex = Integer.parseInt(view.getTag().toString());
                DialogLoader.getInstance().showConfirmDialog(getContext(), "是否删除?", Main.this.getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Raised for the whole rebuild because the 选人 tab of the current panel is
                        // refilled below.
                        suppressCheckEvents = true;
                        JSONArray selectedUsers = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                        selectedUsers.remove(userIndex);
                        distributeQuantity(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex),  selectedUsers);

                        JSONArray users = userInfo.getJSONArray("User");
                        JSONArray selectedUsers2 = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                        List<String> strings = new ArrayList<String>();

                        // Same rebuild as on a work click, so cIsSelected and the box strings
                        // match the shortened list.
                        for (int j = 0; j < users.size(); j++) {
                            String selected = "false";
                            users.getJSONObject(j).put("cIsSelected", false);

                            for (int i = 0; i < selectedUsers2.size(); i++) {
                                if (selectedUsers2.getJSONObject(i).getString("cPersonKey").equals(users.getJSONObject(j).getString("cPersonKey"))) {
                                    selected = "true";
                                    users.getJSONObject(j).put("cIsSelected", true);
                                    break;
                                }
                            }
                            strings.add(users.getJSONObject(j).getString("cPersonName") + "|" + selected);
                        }

                        // The refresh goes to whichever panel the current work code uses, so for
                        // code 13 it reaches the detail* fragments.
                        switch (selectedWorkCode) {
                            case "01":
                            case "02":
                            case "03":
                            case "04":
                            case "14":
                                recipeUserFragment.clear();
                                recipeUserFragment.setData(selectedUsers);
                                userFragment.clear();
                                userFragment.setUsers(strings);
                                break;
                            case "13":
                                detailRecipeUserFragment.clear();
                                detailRecipeUserFragment.setData(selectedUsers);
                                detailUserFragment.clear();
                                detailUserFragment.setUsers(strings);
                                break;
                        }

                        suppressCheckEvents = false;
                        dialog.dismiss();
                    }
                }, Main.this.getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });

        recipeUserFragment.setQuantityListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int userIndex = Integer.parseInt(view.getTag().toString());
                // The dialog's callback edits this entry of the work's User list directly.
                final JSONObject user = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User").getJSONObject(userIndex);

                new MaterialDialog.Builder(getContext()).title("填写完成公斤数")
                        .content("请输入数量")
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .input("", user.getString("cQuantity"), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                try {
                                    double quantity = PSDUtils.toDouble(input.toString(), 0);
                                    if (quantity > 0) {
                                        // A typed value fixes this person's share: cIsAverage is
                                        // cleared so distributeQuantity subtracts it and spreads
                                        // the rest. For example, 10 kg held as 3.33, 3.33 and 3.34
                                        // becomes 4 for this person and 3.00 and 3.00 for the
                                        // other two.
                                        user.put("cIsAverage", false);
                                        user.put("cQuantity", quantity);
                                        distributeQuantity(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex),  userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User"));

                                        recipeUserFragment.refreshList();
                                    } else
                                        PSDUtils.createTipDialog(getContext(), "数量必须大于0");
                                } catch (Exception e) {
                                    PSDUtils.createTipDialog(getContext(), e.getMessage());
                                }
                            }
                        }).show();
            }
        });

        recipeDetailTab_menu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Back from the two-tab panel reloads the work rows so the new people and
                // quantities show.
                loadRecipeWorks(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work"));

                panelRecipeDetail.setVisibility(View.GONE);
                panelRecipeWorkList.setVisibility(View.VISIBLE);

                setTitleText("选择工种");
                return false;
            }
        });

    }

    private void initRecipeDetailEwgtPanel() {
        recipeDetailFragment = new RecipeDetailList();
        detailUserFragment = new UserList();
        detailRecipeUserFragment = new RecipeUserList();

        // The same roles as the two-tab panel, with the recipe's Detail rows as the first page.
        String[] titles = new String[]{"额外过桶","工作量", "选人"};
        BaseFragment[] sfrags = new BaseFragment[]{recipeDetailFragment, detailRecipeUserFragment, detailUserFragment};
        FragmentAdapter adapter = new FragmentAdapter<>(getChildFragmentManager());

        recipeDetailTab2.setTabMode(TabLayout.MODE_FIXED);
        recipeDetailTab2.removeAllTabs();
        for (int i = 0; i < titles.length; i++) {
            recipeDetailTab2.addTab(recipeDetailTab2.newTab().setText(titles[i]));
            adapter.addFragment(sfrags[i], titles[i]);
        }
        recipeDetailTabPager2.setOffscreenPageLimit(titles.length - 1);
        recipeDetailTabPager2.setAdapter(adapter);
        recipeDetailTab2.setupWithViewPager(recipeDetailTabPager2);

        recipeDetailFragment.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tag is the row's index in the selected recipe's Detail array.
                final int detailIndex = Integer.parseInt(view.getTag().toString());
                final JSONArray details = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Detail");

                new MaterialDialog.Builder(getContext()).title("填写过桶公斤数")
                        .content("请输入数量")
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .input("", details.getJSONObject(detailIndex).getString("cOtherQuantity"), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                try {
                                    // Unlike the per-person quantity, any value is taken here, 0
                                    // included.
                                    double quantity = PSDUtils.toDouble(input.toString(), 0);

                                    details.getJSONObject(detailIndex).put("cOtherQuantity", quantity);

                                    double countOther = 0;
                                    double countSum = 0;
                                    for (int i = 0; i < details.size();i++){
                                        // Only Detail rows with cSTCode "02" are summed. For two
                                        // such rows with sums 100 and 50 and other quantities 20
                                        // and 0, countSum is 150 and countOther is 20.
                                        if (details.getJSONObject(i).getString("cSTCode").equals("02")) {
                                            countOther += PSDUtils.toDouble(details.getJSONObject(i).getString("cOtherQuantity"), 0);
                                            countSum += PSDUtils.toDouble(details.getJSONObject(i).getString("cSumQuantity"), 0);
                                        }
                                    }

                                    // The "03" work gets what is left after the extra quantities, shared evenly again
                                    JSONArray recipeWorks = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work");
                                    for (int i = 0; i < recipeWorks.size(); i++) {
                                        if (recipeWorks.getJSONObject(i).getString("cCode").equals("03")) {
                                            // With those figures, the first work with code 03 gets
                                            // 130 kg. Each of its people goes back to an even
                                            // share, dropping any fixed value, and the loop stops
                                            // at that work.
                                            recipeWorks.getJSONObject(i).put("cQuantity", countSum - countOther);

                                            JSONArray users = recipeWorks.getJSONObject(i).getJSONArray("User");
                                            for (int j = 0; j < users.size(); j++)
                                                users.getJSONObject(j).put("cIsAverage", true);

                                            distributeQuantity(recipeWorks.getJSONObject(i), users);
                                            break;
                                        }
                                    }


                                    // The selected work, which for this panel has code 13, takes
                                    // the extra total, 20 in the example, and is shared again
                                    // among its own people.
                                    JSONObject recipeWork = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex);
                                    recipeWork.put("cQuantity", countOther);

                                    // Both the Detail list and the 工作量 list are redrawn because
                                    // each shows values changed above.
                                    recipeDetailFragment.refreshList();

                                    distributeQuantity(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex),  userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User"));
                                    detailRecipeUserFragment.refreshList();

                                } catch (Exception e) {
                                    PSDUtils.createTipDialog(getContext(), e.getMessage());
                                }
                            }
                        }).show();
            }
        });

        detailUserFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((CheckBox)view.getTag()).setChecked(!((CheckBox)view.getTag()).isChecked());
            }
        });

        detailUserFragment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Events raised while the code itself fills the tab are ignored, as in the two-tab
                // panel.
                if (!suppressCheckEvents) {
                    int index = Integer.parseInt( buttonView.getTag().toString());
                    JSONObject user = userInfo.getJSONArray("User").getJSONObject(index);

                    JSONArray selectedUsers = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                    if (!isChecked) {
                        for (int i = 0; i < selectedUsers.size(); i++) {
                            if (selectedUsers.getJSONObject(i).getString("cPersonKey").equals(user.getString("cPersonKey"))) {
                                selectedUsers.remove(i);
                                break;
                            }
                        }
                    } else {
                        // As in the two-tab panel, a serialized copy is added so this work's entry
                        // keeps its own quantity fields.
                        selectedUsers.add(JSONObject.parse(user.toString()));
                    }
                    distributeQuantity(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex),  userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User"));

                    detailRecipeUserFragment.setData(selectedUsers);
                }
            }
        });

        // Same average handling as the two-tab panel, redrawing this panel's list.
        detailRecipeUserFragment.setCheckListener((buttonView, isChecked) -> { setAverage(buttonView, isChecked); detailRecipeUserFragment.refreshList(); });

        detailRecipeUserFragment.setDeleteListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's index in the work's own User list.
                final int userIndex = Integer.parseInt(view.getTag().toString());
                DialogLoader.getInstance().showConfirmDialog(getContext(), "是否删除?", Main.this.getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONArray selectedUsers = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                        selectedUsers.remove(userIndex);

                        distributeQuantity(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex),  userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User"));

                        detailRecipeUserFragment.setData(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User"));

                        // Same rebuild as on a work click, so the 选人 boxes match the list after
                        // the removal.
                        JSONArray users = userInfo.getJSONArray("User");
                        JSONArray selectedUsers2 = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                        List<String> strings = new ArrayList<String>();

                        for (int j = 0; j < users.size(); j++) {
                            String selected = "false";
                            users.getJSONObject(j).put("cIsSelected", false);

                            for (int i = 0; i < selectedUsers2.size(); i++) {
                                if (selectedUsers2.getJSONObject(i).getString("cPersonKey").equals(users.getJSONObject(j).getString("cPersonKey"))) {
                                    selected = "true";
                                    users.getJSONObject(j).put("cIsSelected", true);
                                    break;
                                }
                            }
                            strings.add(users.getJSONObject(j).getString("cPersonName") + "|" + selected);
                        }

                        // Here the flag is raised only around refilling the 选人 tab, after the
                        // work's list and shares are already updated.
                        suppressCheckEvents = true;
                        detailUserFragment.clear();
                        detailUserFragment.setUsers(strings);
                        suppressCheckEvents = false;
                        dialog.dismiss();
                    }
                }, Main.this.getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });

        detailRecipeUserFragment.setQuantityListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As in the two-tab panel, the dialog edits the chosen entry of the work's User
                // list and spreads the rest among the averaged people.
                final int userIndex = Integer.parseInt(view.getTag().toString());
                final JSONObject user = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User").getJSONObject(userIndex);

                new MaterialDialog.Builder(getContext()).title("填写完成公斤数")
                        .content("请输入数量")
                        .inputType(InputType.TYPE_CLASS_NUMBER)
                        .input("", user.getString("cQuantity"), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                try {
                                    double quantity = PSDUtils.toDouble(input.toString(), 0);
                                    if (quantity > 0) {
                                        user.put("cIsAverage", false);
                                        user.put("cQuantity", quantity);
                                        distributeQuantity(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex),  userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User"));

                                        detailRecipeUserFragment.refreshList();
                                    } else
                                        PSDUtils.createTipDialog(getContext(), "数量必须大于0");
                                } catch (Exception e) {
                                    PSDUtils.createTipDialog(getContext(), e.getMessage());
                                }
                            }
                        }).show();
            }
        });

        recipeDetailTab_menu2.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Back from the three-tab panel reloads the work rows so quantities changed by the
                // 额外过桶 edits show.
                loadRecipeWorks(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work"));

                panelRecipeDetailEWGT.setVisibility(View.GONE);
                panelRecipeWorkList.setVisibility(View.VISIBLE);

                setTitleText("选择工种");
                return false;
            }
        });

    }

    private void reset() {
        try {
            // Returns the order panel to its first tab and empties every fragment and the app
            // cache; userInfo is not touched, and callers that need it gone set it to null
            // themselves.
            viewMode = "list";
            busy = false;
            tabLayout.getTabAt(0).select();
            infoFragment.clearForm();
            recipeFragment.clear();
            bucketFragment.clearQuantities();
            userListFragment.clear();
            userFragment.clear();
            recipeUserFragment.clear();
            recipeDetailFragment.clear();
            detailUserFragment.clear();
            detailRecipeUserFragment.clear();
            CacheDataManager.clearAllCache(getContext());
        } catch (Exception e) {
        }
    }

    // Shares the work's quantity, minus the fixed user quantities, evenly among users marked cIsAverage;
    // when every user is averaged, the last one takes the rounding remainder.
    private void distributeQuantity(JSONObject work, JSONArray users){
        try {
            // An empty list leaves every quantity as it is.
            int userCount = users.size();
            if (userCount > 0) {
                int averaged = 0;
                // Starts from the work's cQuantity, subtracts each fixed person's cQuantity and
                // counts the averaged ones: 10 kg with one person fixed at 4 and two averaged
                // leaves 6 over 2.
                double quantity = work.getDouble("cQuantity");
                for (int i = 0; i < userCount; i++) {
                    JSONObject user = users.getJSONObject(i);
                    if (!user.getBoolean("cIsAverage"))
                        quantity -= user.getDouble("cQuantity");
                    else
                        averaged += 1;
                }

                if (averaged > 0) {
                    // The share is rounded by formatting to "%.2f" and parsing back. The last
                    // averaged person takes the remainder even when fixed people exist: 8 kg with
                    // 1 fixed gives 7 over three as 2.33, 2.33 and 2.34. A fixed total above the
                    // work's quantity is shared as it is, so 5 kg with 8 fixed and one averaged
                    // person gives -3.00.
                    double share = PSDUtils.toDouble(String.format("%.2f", quantity / averaged), 0);
                    int averagedCount = averaged;
                    averaged = 0;
                    for (int i = 0; i < userCount; i++) {
                        JSONObject user = users.getJSONObject(i);
                        if (user.getBoolean("cIsAverage")) {
                            // averaged counts the users already given a share, so this matches
                            // at the last averaged user, who takes what is left: 10 - 2 * 3.33
                            // gives 3.34, and the shares add up to the work's quantity.
                            if (averaged == averagedCount - 1)
                                share = PSDUtils.toDouble(String.format("%.2f", quantity - averaged * share), 0);

                            user.put("cQuantity", share);
                            averaged += 1;
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    // The 工作量 average box: the row goes back to (or leaves) the even share, and the work is shared again.
    private void setAverage(CompoundButton buttonView, boolean isChecked) {
        JSONObject work = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex);
        // The tag is the row's index in the work's User list. A ticked box puts that person back
        // on the even share; an unticked box keeps the current cQuantity as a fixed amount.
        work.getJSONArray("User").getJSONObject(Integer.parseInt(buttonView.getTag().toString())).put("cIsAverage", isChecked);
        distributeQuantity(work, work.getJSONArray("User"));
    }

    private void setUserSelected(boolean isCheck, int userIndex) {
        try {
            JSONObject user = userInfo.getJSONArray("User").getJSONObject(userIndex);

            // Looks the person up in the selected work's User list by cPersonKey, so a tick adds a
            // copy only when absent and an untick removes only when present. Quantities are not
            // shared again here.
            int index = -1;
            JSONArray selectedUsers = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
            for (int i = 0; i < selectedUsers.size(); i++) {
                if (selectedUsers.getJSONObject(i).getString("cPersonKey").equals(user.getString("cPersonKey"))) {
                    index = i;
                    break;
                }
            }

            if (isCheck) {
                if (index == -1) {
                    selectedUsers.add(JSONObject.parse(user.toString()));
                }
            } else {
                if (index >= 0)
                    selectedUsers.remove(index);
            }
        } catch (Exception e) {
            throw e;
        }
    }

    private void showWorkTypeSelection(CheckBox checkBox) {
        try {
            // The box and the person's index are kept for the OK button and
            // applyWorkTypeSelection, which run after this method returns.
            currentUserBox = checkBox;
            selectedUserIndex = Integer.parseInt(currentUserBox.getTag().toString());
            JSONObject user = userInfo.getJSONArray("User").getJSONObject(selectedUserIndex);
            JSONArray allWorkTypes = userInfo.getJSONArray("WorkType");
            JSONArray recipes = userInfo.getJSONArray("Recipe");

            // A work type is preselected when the user is already assigned to a work of that type
            workTypes = new JSONArray();
            for (int i = 0; i < allWorkTypes.size(); i++) {
                // Each type is searched for in every recipe's works with the same cCode, stopping
                // at the first one whose people include this person's cPersonKey; a type no work
                // matches stays unmarked.
                workTypes.add(allWorkTypes.getJSONObject(i));

                boolean selected = false;
                for (int j = 0; j < recipes.size(); j++) {
                    JSONArray recipeWorks = recipes.getJSONObject(j).getJSONArray("Work");
                    for (int q = 0; q < recipeWorks.size(); q++) {
                        if (allWorkTypes.getJSONObject(i).getString("cCode").equals(recipeWorks.getJSONObject(q).getString("cCode"))) {
                            JSONArray recipeWorkUsers = recipeWorks.getJSONObject(q).getJSONArray("User");
                            if (recipeWorkUsers != null && recipeWorkUsers.size() > 0) {
                                for (int n = 0; n < recipeWorkUsers.size(); n++) {
                                    if (user.getString("cPersonKey").equals(recipeWorkUsers.getJSONObject(n).getString("cPersonKey"))) {
                                        selected = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (selected)
                            break;
                    }
                    if (selected)
                        break;
                }
                workTypes.getJSONObject(i).put("cIsSelected", selected);
            }

            loadWorkTypes(workTypes);

            // The order tabs give way to the work type panel until one of its menu buttons
            // succeeds.
            _panelOrder.setVisibility(View.GONE);
            _panelWorkType.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadWorkTypes(JSONArray works) {
        workTypeUpdating = true;
        workTypeAdapter.clearItems();
        // A null or empty array leaves the list empty.
        if (works != null && works.size() > 0) {
            for (int i = 0; i < works.size(); i++)
                workTypeAdapter.addItem(works.getJSONObject(i));
        }
        workTypeAdapter.notifyDataSetChanged();
        workTypeAdapter.refreshItems();
        workTypeUpdating = false;
    }

    private void loadRecipeWorks(JSONArray works) {
        recipeWorkAdapter.clearItems();
        // A null or empty array leaves the work list empty.
        if (works != null && works.size() > 0) {
            for (int i = 0; i < works.size(); i++)
                recipeWorkAdapter.addItem(works.getJSONObject(i));
        }
        recipeWorkAdapter.notifyDataSetChanged();
        recipeWorkAdapter.refreshItems();
    }

    private boolean applyWorkTypeSelection() {
        boolean success = false;

        try {
            // No offered types means nothing can be applied, so the result is false.
            if (workTypes != null && workTypes.size() > 0) {

                int types = workTypes.size();

                JSONArray recipes = userInfo.getJSONArray("Recipe");
                int count = recipes.size();

                JSONObject user = userInfo.getJSONArray("User").getJSONObject(selectedUserIndex);

                success = false;
                // For every marked type and every recipe work with that cCode, a work with
                // positive cQuantity gets a copy of the person if absent and is shared again. A
                // work without one has its User list replaced by an empty array.
                for (int i = 0; i < types; i++) {
                    for (int j = 0; j < count; j++) {
                        JSONArray recipeWorks = recipes.getJSONObject(j).getJSONArray("Work");
                        for (int q = 0; q < recipeWorks.size(); q++) {
                            if (recipeWorks.getJSONObject(q).getString("cCode").equals(workTypes.getJSONObject(i).getString("cCode")) && workTypes.getJSONObject(i).getBoolean("cIsSelected")) {
                                // getDoubleValue yields 0 for a missing cQuantity, so such works
                                // take the empty-list branch.
                                if (recipeWorks.getJSONObject(q).getDoubleValue("cQuantity") > 0) {
                                    success = true;
                                    JSONArray recipeWorkUsers = recipeWorks.getJSONObject(q).getJSONArray("User");
                                    boolean selected = false;
                                    if (recipeWorkUsers != null && recipeWorkUsers.size() > 0) {
                                        for (int n = 0; n < recipeWorkUsers.size(); n++) {
                                            // The whole list is scanned without stopping, and any
                                            // entry with the same cPersonKey counts as already
                                            // assigned.
                                            if (recipeWorkUsers.getJSONObject(n).getString("cPersonKey").equals(user.getString("cPersonKey")))
                                                selected = true;
                                        }
                                    }
                                    if (!selected){
                                        recipeWorkUsers.add(JSONObject.parse(user.toString()));

                                        distributeQuantity(recipeWorks.getJSONObject(q),  recipeWorkUsers);
                                    }
                                    success = true;
                                }
                                else
                                    recipeWorks.getJSONObject(q).put("User", new JSONArray());
                            }
                        }
                    }
                }
            } else
                success = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True when at least one marked type matched a work with positive quantity; unmarked types
        // do not take the person off works they already had.
        return success;
    }

    private void loadOrder(String code) {
        // The code is Base64-encoded before it is sent with the path.
        final String encodedCode = PSDUtils.base64Encode(code);

        // The loading dialog is kept in the shared dialog field so whichever handler runs can
        // dismiss it.
        dialog = PSDUtils.createTipDialog(getContext(), "正在加载,请稍等...");

        // When the inherited loading flag is set, no request is made: userInfo is parsed from
        // pendingData and the success handler runs as though a reply had arrived.
        if (loading) {
            userInfo = JSONObject.parseObject(pendingData);
            loadSuccessHandler.sendMessage(new Message());
        } else {
            httpApi.getPath("api/DiapatchchingNew", encodedCode, httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject response) throws Exception {
                    try {
                        // A true result puts the reply's source into userInfo; otherwise its
                        // message is left in title for the failure handler to show.
                        if (response.getBoolean("result")) {
                            userInfo = response.getJSONObject("source");
                            // The callback only posts a Message, and the Handler, created with
                            // this fragment, does the view work on its own thread.
                            loadSuccessHandler.sendMessage(new Message());
                        } else {
                            title = response.getString("message");
                            loadFailHandler.sendMessage(new Message());
                        }
                    } catch (Exception e) {
                        // A reply that cannot be read takes the same failure path with the
                        // exception's message.
                        title = e.getMessage();
                        loadFailHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String errorMessage, int statusCode) {
                    try {
                        title = errorMessage;
                    } catch (Exception e) {
                        title = e.getMessage();
                    } finally {
                        loadFailHandler.sendMessage(new Message());
                    }
                }
            });
        }
    }

    private Handler loadSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the page is closed has no page left to show it on.
            if (!isAdded()) return;
            try {
                // Events are off while the tabs fill, so the 选人 boxes set by setUsers do not open
                // the work type panel; finally turns them back on even if filling throws.
                eventsEnabled = false;
                busy = false;
                // The previous order's rows are cleared before the new order is shown.
                reset();

                if (userInfo != null) {
                    infoFragment.setInfo(userInfo.getJSONObject("Info"));
                    recipeFragment.setData(userInfo.getJSONArray("Recipe"));
                    bucketFragment.setQuantities(userInfo.getJSONArray("Bucket"));

                    userListLoading = true;
                    userListFragment.setUsers(userInfo.getJSONArray("User"));
                    userListLoading = false;

                    JSONArray works = userInfo.getJSONArray("WorkType");
                    // workTypeNames holds the cName of each WorkType entry in the same order.
                    workTypeNames = new String[works.size()];
                    for (int i = 0; i < workTypeNames.length; i++)
                        workTypeNames[i] = works.getJSONObject(i).getString("cName");

                    // An order type other than "01" only shows a tip and the order stays loaded;
                    // for type 01, states 2 and 3 show the state text and other states show
                    // nothing.
                    if (infoFragment.getOrderType().equals("01")) {
                        int state = infoFragment.getState();
                        switch (state) {
                            case 0:
                            case 1:
                                break;
                            case 2:
                            case 3:
                                PSDUtils.createTipDialog(getContext(), infoFragment.getStateText());
                                break;
                        }
                    } else
                        PSDUtils.createTipDialog(getContext(), "送货单 不是 派工/备货,请检查!");
                }
                // The dialog is dismissed after filling; if a step above throws, the catch shows
                // the error message instead.
                dialog.dismiss();

            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            } finally {
                eventsEnabled = true;
            }
        }
    };

    private Handler loadFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                // Closes the loading dialog, frees the menu and shows the message the callback
                // left in title.
                dialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(getContext(), title);
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    private void submitOrder() {
        try {
            // busy is raised first and stays up until a submit handler or the catch below lowers
            // it.
            busy = true;
            dialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");

            Config config = Config.open("application");
            JSONObject sender = new JSONObject();
            // The sender's code and name come from the stored "application" config, with empty
            // strings when a key is missing.
            sender.put("cUserCode", config.getString("userinfo_code", ""));
            sender.put("cUserName", config.getString("userinfo_name", ""));

            JSONObject source = new JSONObject();
            source.put("Sender", sender);
            // The body carries the loaded Info, the bucket quantities as edited on the 桶 tab, and
            // the Recipe array with every assignment made on this page.
            source.put("Info", userInfo.getJSONObject("Info"));
            source.put("Bucket", bucketFragment.getQuantities());
            source.put("Recipe", userInfo.getJSONArray("Recipe"));
            config.clear();

            source.toString();

            // The reply reaches the views only through the two submit Handlers, which pick up the
            // message left in title.
            httpApi.postWithHeaders("api/DiapatchchingNew/Action", httpApi.getAuthHeaders(), source, new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject response) throws Exception {
                    try {
                        if (response.getBoolean("result"))
                            submitSuccessHandler.sendMessage(new Message());
                        else {
                            title = response.getString("message");
                            submitFailHandler.sendMessage(new Message());
                        }
                    } catch (Exception e) {
                        title = e.getMessage();
                        submitFailHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String errorMessage, int statusCode) {
                    try {
                        title = errorMessage;
                    } catch (Exception e) {
                        title = e.getMessage();
                    } finally {
                        submitFailHandler.sendMessage(new Message());
                    }
                }
            });

        } catch (Exception e) {
            // A failure while building the request frees the menu and shows its message.
            busy = false;
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    private Handler submitSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                // The sent order is dropped and every tab emptied, ready for the next scan.
                userInfo = null;
                dialog.dismiss();
                busy = false;
                reset();

                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    private Handler submitFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                // The order stays loaded after a failed submit, so it can be changed and sent
                // again.
                dialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(getContext(), title);
            } catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };
}
