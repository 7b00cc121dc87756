/*
 * Runs the dispatch screen for one order: an order number, typed or scanned, is loaded into the
 * shared userInfo JSON tree, and its Info, Bucket, Recipe and User parts are spread over four tab
 * pages. People are then assigned to work types per recipe, and the whole order is posted back.
 * Panels are switched by toggling the visibility of LinearLayouts, and their click handlers find
 * rows by indexes read from view tags, so selectedRecipeIndex, selectedWorkIndex and
 * selectedUserIndex must be set by the click that opens a panel before that panel's handlers run.
 * The busy flag keeps main-menu actions and network calls from overlapping, and ignoreEvents mutes
 * checkbox listeners while the code itself changes check states. Network replies reach the UI
 * through four Handlers that first check the fragment is still attached.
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
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Main_back extends BaseFragment {
    @BindView(R.id.psd_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.psd_view_pager)
    ViewPager viewPager;
    @BindView(R.id.main_menu)
    BottomNavigationView mainMenu;
    /**
     * Shown only for work code 13. It holds a two-tab pager with the recipe's Detail rows and a
     * person list.
     */
    @BindView(R.id.panelRecipeDetail)
    LinearLayout panelRecipeDetail;
    /**
     * Work-type checklist panel. It opens from the person tab (viewMode "list") or from a row in a
     * recipe's person list (viewMode "recipe"), and its menu either confirms or returns to the
     * order panel.
     */
    @BindView(R.id.panelWorkType)
    LinearLayout _panelWorkType;
    /**
     * Main panel holding the four-tab pager. Each other panel hides it while open, and the
     * handlers that close those panels show it again.
     */
    @BindView(R.id.panelOrder)
    LinearLayout _panelOrder;
    @BindView(R.id.panelRecipeUser)
    LinearLayout _panelRecipeUser;
    /**
     * Lists the Work entries of the recipe picked on the recipe tab. Picking one opens either the
     * person tag list or the detail panel, depending on its cCode.
     */
    @BindView(R.id.panelRecipeWorkList)
    LinearLayout panelRecipeWorkList;
    @BindView(R.id.panelRecipeWorkUserList)
    LinearLayout panelRecipeWorkUserList;
    @BindView(R.id.worktype_menu)
    BottomNavigationView workTypeMenu;
    @BindView(R.id.recipe_user_menu)
    BottomNavigationView recipeUserMenu;
    @BindView(R.id.recipeWorktype_menu)
    BottomNavigationView recipeWorkMenu;
    @BindView(R.id.recipeWorkUserList_menu)
    BottomNavigationView recipeWorkUserListMenu;
    @BindView(R.id.recipeDetailTab_menu)
    BottomNavigationView recipeDetailTab_menu;
    @BindView(R.id.worktypeList)
    SwipeRecyclerView _srWorkTypeList;
    @BindView(R.id.recipe_user_list)
    SwipeRecyclerView _recipeUserList;
    @BindView(R.id.reipeWorkList)
    SwipeRecyclerView _recipeWorkList;
    /**
     * Filled with "name|flag" strings for the chosen work. Its checkboxes add people to that
     * work's User array or remove them from it.
     */
    @BindView(R.id.recipeWorkUserList)
    FlowTagLayout recipeWorkUserList;
    @BindView(R.id.recipeDetailTab)
    TabLayout recipeDetailTab;
    @BindView(R.id.recipeDetailTabPager)
    ViewPager recipeDetailTabPager;

    /**
     * Kept in the same order as PAGE_TITLES in initViews, so tab i shows pages[i].
     */
    private BaseFragment[] pages = null;
    private Info infoFragment;
    private Recipe recipeFragment;
    private Bucket bucketFragment;
    private UserList userListFragment;
    /**
     * Holds the cName of each WorkType entry. It is rebuilt on every successful load.
     */
    private String[] workTypeNames;
    /**
     * True only while loadSuccessHandler pushes the User array into the person tab.
     */
    private boolean userListLoading = false;
    /**
     * Set to "list" when the work-type panel comes from the person tab and to "recipe" when it
     * comes from a recipe's person row. The person tab's check listener acts only in "list" mode.
     */
    private String viewMode = "";
    /**
     * True only while fillWorkTypeList is rebuilding the work-type adapter.
     */
    private boolean workTypeRefreshing = false;
    /**
     * The WorkType entries shown in the work-type panel, each carrying a cIsSelected flag.
     * showWorkTypes or showUserWorkTypes builds it, the checkboxes edit it and
     * assignSelectedWorkTypes reads it. It is set to null after a confirmed assignment.
     */
    private JSONArray workTypeSelection;
    /**
     * selectedUserIndex points into userInfo's User array and selectedRecipeUserIndex into the
     * selected recipe's User array. Both are -1 until a tagged view sets them.
     */
    private int selectedUserIndex = -1, selectedRecipeUserIndex = -1;
    /**
     * The person-tab checkbox whose tick is held back until the work-type panel's OK succeeds.
     */
    private CheckBox checkedBox;
    private WorkTypeItem workTypeAdapter;
    private RecipeUserItem recipeUserAdapter;
    private RecipeWorkItem recipeWorkAdapter;
    /**
     * cCode of the work last picked from the recipe work list. It decides which person panel
     * opens.
     */
    private String workCode = "";
    private UserItem userItemAdapter;
    /**
     * True means checkbox handlers run. The code sets it to false around its own setChecked calls
     * and list rebinds, so those changes are not taken as user input, then sets it back to true.
     */
    private boolean ignoreEvents = true;
    /**
     * selectedRecipeIndex comes from the recipe tab's click and selectedWorkIndex from the work
     * list's click. updateWorkUser needs both.
     */
    private int selectedRecipeIndex = -1, selectedWorkIndex = -1;
    /**
     * First page of the code-13 detail pager. It shows the selected recipe's Detail array.
     */
    private RecipeDetailList recipeDetailFragment;
    /**
     * Second page of the code-13 detail pager. It shows the full User array.
     */
    private UserList detailUserListFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_main;
    }

    /**
     * Only creates the child pages and wires listeners; userInfo is not read until an order has
     * loaded. An exception anywhere in this block skips the remaining wiring without any message.
     */
    @Override
    protected void initViews() {
        try {
            infoFragment = new Info();
            recipeFragment = new Recipe();
            bucketFragment = new Bucket();
            userListFragment = new UserList();
            // The child fragment manager is used because these pages are nested inside this
            // fragment.
            FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            String PAGE_TITLES[] = new String[]{"单据", "桶", "配方", "选人"};
            pages = new BaseFragment[]{infoFragment, bucketFragment, recipeFragment, userListFragment};
            for (int i = 0; i < PAGE_TITLES.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(PAGE_TITLES[i]));
                adapter.addFragment(pages[i], PAGE_TITLES[i]);
            }
            // With four pages, a limit of 3 keeps every page alive, so the fragment references
            // that loads and resets call always have their views.
            viewPager.setOffscreenPageLimit(PAGE_TITLES.length - 1);
            viewPager.setAdapter(adapter); //viewPage绑定adapter
            tabLayout.setupWithViewPager(viewPager); //tableLayout绑定viewPage
            //选人
            userListFragment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton compoundButton, boolean checked) {
                    // Returns while a programmatic change has muted events.
                    if (!ignoreEvents) return;
                    if (!viewMode.equals("list")) return;
                    // A tick from the user is undone at once with events muted, and the work-type
                    // panel opens. The box becomes ticked only when that panel's OK assigns at
                    // least one type.
                    if (checked) {
                        ignoreEvents = false;
                        compoundButton.setChecked(false);
                        viewMode = "list";
                        showUserWorkTypes((CheckBox) compoundButton);
                        ignoreEvents = true;
                    } else {
                        // Unticking asks for confirmation. It then removes the person, matched by
                        // cPersonKey, from every recipe's and every work's User list and
                        // redistributes quantities for recipes that still have people. Only the
                        // first match in each list is removed.
                        DialogLoader.getInstance().showConfirmDialog(getContext(), "是否删除?",
                                getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        ignoreEvents = false;
                                        // The checkbox tag holds the row index into userInfo's
                                        // User array.
                                        selectedUserIndex = Integer.parseInt(compoundButton.getTag().toString());
                                        JSONObject tempUser = userInfo.getJSONArray("User").getJSONObject(selectedUserIndex);
                                        tempUser.put("cIsSelected", false);
                                        JSONArray recipes = userInfo.getJSONArray("Recipe");
                                        for (int r = 0, recipeCount = recipes.size(); r < recipeCount; r++) {
                                            JSONArray works = recipes.getJSONObject(r).getJSONArray("Work");
                                            for (int w = 0; w < works.size(); w++) {
                                                JSONArray workUsers = works.getJSONObject(w).getJSONArray("User");
                                                // The loop breaks right after removing, so the index
                                                // shift caused by remove never skips an entry.
                                                for (int u = 0; u < workUsers.size(); u++) {
                                                    if (workUsers.getJSONObject(u).getString("cPersonKey").equals(tempUser.getString("cPersonKey"))) {
                                                        workUsers.remove(u);
                                                        break;
                                                    }
                                                }
                                            }
                                            JSONArray users = recipes.getJSONObject(r).getJSONArray("User");
                                            if (users.size() > 0) {
                                                for (int u = 0; u < users.size(); u++) {
                                                    if (users.getJSONObject(u).getString("cPersonKey").equals(tempUser.getString("cPersonKey"))) {
                                                        users.remove(u);
                                                        break;
                                                    }
                                                }
                                                // The recipe is redistributed only when people
                                                // remain on it, because distributeQuantity has
                                                // nobody to share the total with otherwise.
                                                if (users.size() > 0) distributeQuantity(r);
                                            }
                                        }
                                        dialogInterface.dismiss();
                                        ignoreEvents = true;
                                    }
                                }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // "No" puts the tick back with events muted, because the
                                        // user's untick has already cleared the box.
                                        dialogInterface.dismiss();
                                        ignoreEvents = false;
                                        compoundButton.setChecked(true);
                                        ignoreEvents = true;
                                    }
                                });
                    }
                }
            });
            // A plain row click opens the same work-type panel but leaves the tick as it is.
            userListFragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewMode = "list";
                    showUserWorkTypes((CheckBox) view.getTag());
                }
            });
            //菜单
            mainMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // busy guards this menu, so a second press is ignored
                    // until the current action ends. Every branch that ends without sending a
                    // request sets it back to false. submitOrder leaves it set until a submit
                    // handler clears it.
                    if (busy) return false;
                    busy = true;
                    switch (item.getItemId()) {
                        // Submitting is offered only in states 0 and 1, and only after
                        // checkRecipeUsers finds people on every recipe. States 2 and 3 just show
                        // the state text.
                        case R.id.menu_action:
                            switch (infoFragment.getState()) {
                                case 0:
                                    if (checkRecipeUsers()) {
                                        DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?",
                                                getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        submitOrder();
                                                    }
                                                }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        busy = false;
                                                    }
                                                });
                                    } else {
                                        busy = false;
                                    }
                                    break;
                                case 1:
                                    if (checkRecipeUsers()) {
                                        DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?",
                                                getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        submitOrder();
                                                    }
                                                }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        busy = false;
                                                    }
                                                });
                                    } else {
                                        busy = false;
                                    }
                                    break;
                                case 2:
                                case 3:
                                    PSDUtils.createTipDialog(getContext(), infoFragment.getStateText());
                                    busy = false;
                                    break;
                            }
                            break;
                        // busy is released at once because clearing needs no request. "Yes" runs
                        // resetState, which also releases it.
                        case R.id.menu_clear:
                            busy = false;
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "是否清空内容?",
                                    getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            resetState();
                                        }
                                    }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            busy = false;
                                        }
                                    });
                            break;
                    }
                    // Returning false leaves no item shown as selected, so each press works as a
                    // one-shot action.
                    return false;
                }
            });
            infoFragment.setSearchListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty order number shows a tip instead of loading.
                    String cDocNo = infoFragment.getDLCode();
                    if (cDocNo.length() > 0) loadOrder(cDocNo);
                    else PSDUtils.createTipDialog(getContext(), "请输入单据号");
                }
            });
            //配方
            recipeFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the recipe's index into userInfo's Recipe array. It stays in
                    // selectedRecipeIndex for the work-list and person handlers.
                    selectedRecipeIndex = Integer.parseInt(view.getTag().toString());
                    fillWorkList(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work"));
                    _panelOrder.setVisibility(View.GONE);
                    panelRecipeWorkList.setVisibility(View.VISIBLE);
                    setTitleText("选择工种");
                }
            });
            //配方人员列表
            recipeUserAdapter = new RecipeUserItem();
            recipeUserAdapter.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes a person from the selected recipe, redistributes that recipe's
                    // quantity and syncs the tick on the person tab.
                    if (selectedRecipeIndex >= 0) { //有选择配方
                        final int position = Integer.parseInt(view.getTag().toString());
                        DialogLoader.getInstance().showConfirmDialog(getContext(), "是否删除?",
                                getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The key is read before the row is removed, because
                                        // afterwards position may point at another person.
                                        String cPersonKey = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("User").getJSONObject(position).getString("cPersonKey");
                                        userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("User").remove(position);
                                        distributeQuantity(selectedRecipeIndex);
                                        // The adapter's own list is trimmed as well, so the view
                                        // stays in step with the JSON array that was just edited.
                                        recipeUserAdapter.getItems().remove(position);
                                        recipeUserAdapter.notifyItemRemoved(position);
                                        recipeUserAdapter.notifyDataSetChanged();
                                        recipeUserAdapter.refreshItems();
                                        //从选人视图中删除
                                        //从配方中如果有其他工种，不删除
                                        JSONArray recipes = userInfo.getJSONArray("Recipe");
                                        // userStillListed becomes true if the key is still in any
                                        // recipe's User list. breakAll ends both loops at the
                                        // first match.
                                        boolean userStillListed = false;
                                        for (int u = 0; u < recipes.size(); u++) {
                                            boolean breakAll = false;
                                            JSONArray recipeUsers = recipes.getJSONObject(u).getJSONArray("User");
                                            for (int w = 0; w < recipeUsers.size(); w++) {
                                                if (recipeUsers.getJSONObject(w).getString("cPersonKey").equals(cPersonKey)) {
                                                    breakAll = true;
                                                    userStillListed = true;
                                                    break;
                                                }
                                            }
                                            if (breakAll) break;
                                        }
                                        //更新选人列表勾选状态
                                        JSONArray users = userInfo.getJSONArray("User");
                                        for (int u = 0; u < users.size(); u++) {
                                            if (users.getJSONObject(u).getString("cPersonKey").equals(cPersonKey)) {
                                                // The master entry stays ticked only if another
                                                // recipe still lists the person.
                                                users.getJSONObject(u).put("cIsSelected", userStillListed);
                                                break;
                                            }
                                        }
                                        //刷新选人列表
                                        // setUsers rebinds the checkboxes. Events are suppressed
                                        // so the rebind does not run the select or delete paths.
                                        ignoreEvents = false;
                                        userListFragment.setUsers(users);
                                        ignoreEvents = true;
                                        dialogInterface.dismiss();
                                    }
                                }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                    }
                }
            });
            // Lets a recipe person's quantity be typed in. This turns that person from an averaged
            // share into a fixed amount.
            recipeUserAdapter.setQuantityListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedRecipeIndex >= 0) { //有选择配方
                        int position = Integer.parseInt(view.getTag().toString());
                        final JSONObject tempUser = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("User").getJSONObject(position);
                        // The number input is prefilled with the person's current cQuantity.
                        new MaterialDialog.Builder(getContext())
                                .title("填写完成公斤数")
                                .content("请输入数量")
                                .inputType(InputType.TYPE_CLASS_NUMBER)
                                .input("", tempUser.getString("cQuantity"), new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                                        try {
                                            // Text that cannot be parsed becomes 0.0, which the
                                            // check below rejects like any value of zero or less.
                                            double quantity = PSDUtils.toDouble(charSequence.toString(), 0.0);
                                            if (quantity > 0) {
                                                // Example: recipe 100 with three averaged people;
                                                // fixing one at 40 leaves 60 for the other two, 30
                                                // each.
                                                tempUser.put("cIsAverage", false);
                                                tempUser.put("cQuantity", quantity);
                                                distributeQuantity(selectedRecipeIndex);
                                                recipeUserAdapter.notifyDataSetChanged();
                                                recipeUserAdapter.refreshItems();
                                            } else {
                                                PSDUtils.createTipDialog(getContext(), "数量必须大于0");
                                            }
                                        } catch (Exception error) {
                                            PSDUtils.createTipDialog(getContext(), error.getMessage());
                                        }
                                    }
                                }).show();
                    }
                }
            });
            // Opens the work-type panel for one recipe person in "recipe" mode, with events muted
            // while the list is built.
            recipeUserAdapter.setItemListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedRecipeIndex >= 0) { //有选择配方
                        ignoreEvents = false;
                        viewMode = "recipe";
                        showWorkTypes(Integer.parseInt(view.getTag().toString()));
                        ignoreEvents = true;
                    }
                }
            });
            _recipeUserList.setAdapter(recipeUserAdapter);
            WidgetUtils.initRecyclerView(_recipeUserList);
            //配方人员列表菜单
            recipeUserMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Only the back item is handled. It returns to the order panel without
                    // touching the data.
                    switch (item.getItemId()) {
                        case R.id.menu_dispatch_select_back:
                            _panelRecipeUser.setVisibility(View.GONE);
                            _panelOrder.setVisibility(View.VISIBLE);
                            break;
                    }
                    return false;
                }
            });
            //工种列表
            workTypeAdapter = new WorkTypeItem();
            _srWorkTypeList.setAdapter(workTypeAdapter);
            WidgetUtils.initRecyclerView(_srWorkTypeList);
            // The checkbox tag is the row index into workTypeSelection, so each tick is written
            // straight into the matching entry.
            workTypeAdapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    int position = Integer.parseInt(compoundButton.getTag().toString());
                    workTypeSelection.getJSONObject(position).put("cIsSelected", checked);
                }
            });
            // A row click flips the checkbox kept in the row's tag, and that flip runs the check
            // listener above.
            workTypeAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CheckBox) view.getTag()).setChecked(!((CheckBox) view.getTag()).isChecked());
                }
            });
            //工种列表菜单
            workTypeMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    try {
                        boolean back = false;
                        boolean isRight = false;
                        switch (item.getItemId()) {
                            case R.id.menu_ok:
                                // OK succeeds only if at least one type is ticked. The held-back
                                // tick on checkedBox is then shown with events muted.
                                if (assignSelectedWorkTypes()) {
                                    ignoreEvents = false;
                                    workTypeSelection = null;
                                    checkedBox.setChecked(true);
                                    ignoreEvents = true;
                                    isRight = true;
                                } else {
                                    PSDUtils.createTipDialog(getContext(), "请安排工种!");
                                }
                                break;
                            // Back closes the panel only if some type is still ticked. Otherwise
                            // the same tip as for a failed OK appears and the panel stays open.
                            case R.id.menu_back:
                                back = true;
                                for (int i = 0; i < workTypeSelection.size(); i++) {
                                    if (workTypeSelection.getJSONObject(i).getBoolean("cIsSelected")) {
                                        isRight = true;
                                        break;
                                    }
                                }
                                break;
                        }
                        if (back && !isRight)
                            PSDUtils.createTipDialog(getContext(), "请安排工种!");
                        else if (isRight) {
                            _panelWorkType.setVisibility(View.GONE);
                            _panelOrder.setVisibility(View.VISIBLE);
                            viewMode = "list";
                        }
                    } catch (Exception error) {
                    }
                    return false;
                }
            });
            //配方工种列表
            recipeWorkAdapter = new RecipeWorkItem();
            _recipeWorkList.setAdapter(recipeWorkAdapter);
            WidgetUtils.initRecyclerView(_recipeWorkList);
            recipeWorkAdapter.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is the work's index inside the selected recipe's Work array.
                    selectedWorkIndex = Integer.parseInt(view.getTag().toString());
                    //根据不同工种弹出不同选人窗口
                    workCode = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getString("cCode");
                    String workName = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getString("cName");
                    JSONArray users = userInfo.getJSONArray("User"), workUsers = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                    List<String> selectedUsers = new ArrayList<>();
                    // Each master person's cIsSelected is reset and then set to true if the person
                    // is in this work's User list. Example: people A and B, with only B on the
                    // work, give ["A|false", "B|true"].
                    for (int u = 0; u < users.size(); u++) {
                        users.getJSONObject(u).put("cIsSelected", false);
                        String cIsSelected = "false";
                        for (int w = 0; w < workUsers.size(); w++) {
                            if (workUsers.getJSONObject(w).getString("cPersonKey").equals(users.getJSONObject(u).getString("cPersonKey"))) {
                                users.getJSONObject(u).put("cIsSelected", true);
                                cIsSelected = "true";
                                break;
                            }
                        }
                        selectedUsers.add(users.getJSONObject(u).getString("cPersonName") + "|" + cIsSelected);
                    }
                    // Codes 01 to 04 and 14 open the tag list of people, and code 13 opens the
                    // detail pager. Any other code changes only the title.
                    switch (workCode) {
                        case "01":
                        case "02":
                        case "03":
                        case "04":
                        case "14":
                            userItemAdapter.clearItems(); //先清空Items
                            userItemAdapter.addTags(selectedUsers); //填充人员Items
                            panelRecipeWorkList.setVisibility(View.GONE);
                            panelRecipeWorkUserList.setVisibility(View.VISIBLE);
                            break;
                        case "13":
                            // Both detail pages are cleared before they are refilled, so they show
                            // only the recipe just picked.
                            recipeDetailFragment.clear();
                            recipeDetailFragment.setData(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Detail"));
                            detailUserListFragment.clear();
                            detailUserListFragment.setUsers(users);
                            panelRecipeWorkList.setVisibility(View.GONE);
                            panelRecipeDetail.setVisibility(View.VISIBLE);
                            break;
                    }
                    // The title is the text between the first and second '-', e.g. "A-B-C" gives
                    // "B". A name without '-' is shown whole.
                    setTitleText(workName.replaceFirst("^[^-]*-([^-]*).*", "$1"));
                }
            });
            //配方工种列表菜单
            recipeWorkMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    try {
                        panelRecipeWorkList.setVisibility(View.GONE);
                        _panelOrder.setVisibility(View.VISIBLE);
                        setTitleText("派工/备货");
                    } catch (Exception error) {
                    }
                    return false;
                }
            });
            //配方工种选人菜单
            recipeWorkUserListMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    try {
                        panelRecipeWorkUserList.setVisibility(View.GONE);
                        panelRecipeWorkList.setVisibility(View.VISIBLE);
                        setTitleText("选择工种");
                    } catch (Exception error) {
                    }
                    return false;
                }
            });
            userItemAdapter = new UserItem(getContext());
            // A tick in the tag list adds the tagged person to the current work, and an untick
            // removes them.
            userItemAdapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    int userIndex = Integer.parseInt(compoundButton.getTag().toString());
                    updateWorkUser(checked, userIndex);
                }
            });
            // A click passes the checkbox's current state, read from the tag, and the index held
            // in that checkbox's own tag.
            userItemAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateWorkUser(((CheckBox) view.getTag()).isChecked(), Integer.parseInt(((CheckBox) view.getTag()).getTag().toString()));
                }
            });
            recipeWorkUserList.setAdapter(userItemAdapter);
            // The flow layout tracks no checked state of its own, so the checkboxes in each tag
            // are the only record.
            recipeWorkUserList.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
            recipeDetailFragment = new RecipeDetailList();
            detailUserListFragment = new UserList();
            // A second adapter on the child fragment manager drives the detail pager, which works
            // the same way as the main tabs.
            FragmentAdapter recipeDetailAdapter = new FragmentAdapter(getChildFragmentManager());
            recipeDetailTab.setTabMode(TabLayout.MODE_FIXED);
            String RECIPE_PAGES[] = new String[]{"配方", "选人"};
            BaseFragment[] recipeDetailPages = new BaseFragment[]{recipeDetailFragment, detailUserListFragment};
            for (int i = 0; i < RECIPE_PAGES.length; i++) {
                recipeDetailTab.addTab(recipeDetailTab.newTab().setText(RECIPE_PAGES[i]));
                recipeDetailAdapter.addFragment(recipeDetailPages[i], RECIPE_PAGES[i]);
            }
            // With two pages, a limit of 1 keeps both pages alive.
            recipeDetailTabPager.setOffscreenPageLimit(RECIPE_PAGES.length - 1);
            recipeDetailTabPager.setAdapter(recipeDetailAdapter); //viewPage绑定adapter
            recipeDetailTab.setupWithViewPager(recipeDetailTabPager); //tableLayout绑定viewPage

            recipeDetailFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = Integer.parseInt(view.getTag().toString());

                }
            });
            detailUserListFragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            detailUserListFragment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                }
            });
            // Any item leaves the detail panel and returns to the recipe work list.
            recipeDetailTab_menu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    panelRecipeWorkList.setVisibility(View.VISIBLE);
                    panelRecipeDetail.setVisibility(View.GONE);
                    setTitleText("选择工种");
                    return false;
                }
            });
            super.setScanCallBack(new ScanCallBack() {
                @Override
                public void onScanned(final String code) {
                    // Only a code containing the marker "||SA01|" is treated as an order. The full
                    // scanned text is passed to loadOrder.
                    if (code.contains("||SA01|")) {
                        // If an order number is already shown, reloading must be confirmed,
                        // because a load replaces every page.
                        if (infoFragment.getDLCodeValue().length() > 0) {
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "已经扫描单据,是否重新加载?",
                                    getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // busy is set before the request. The load handlers
                                            // release it.
                                            busy = true;
                                            dialogInterface.dismiss();
                                            loadOrder(code);
                                        }
                                    }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            busy = false;
                                            dialogInterface.dismiss();
                                        }
                                    });
                        } else loadOrder(code);
                    } else {
                        // Any other code releases busy and clears the order number field.
                        busy = false;
                        infoFragment.setDLCode("");
                        PSDUtils.createTipDialog(getContext(), "请扫描正确二维码!");
                    }
                }
            });
        } catch (Exception error) {

        }
    }

    /**
     * References are dropped in the try block, and the finally block always clears the cache and
     * calls super, even if a step fails.
     */
    @Override
    public void onDestroy() {
        try {
            scanManager = null;
            dialog = null;
            userInfo = null;
            pages = null;
            httpApi = null;
            title = "";
            workTypeNames = null;
            // resetState runs before the fragment fields are nulled, because it calls methods on
            // those fragments.
            resetState();
            infoFragment = null;
            recipeFragment = null;
            bucketFragment = null;
        } catch (Exception error) {

        } finally {
            CacheDataManager.clearAllCache(getContext());
            super.onDestroy();
        }
    }

    /**
     * Returns the screen to its empty state: "list" mode, busy released, first tab selected, every
     * page cleared and the cache emptied. A failure at any step skips the steps after it.
     */
    private void resetState() {
        try {
            viewMode = "list";
            busy = false;
            tabLayout.getTabAt(0).select();
            infoFragment.clearForm();
            recipeFragment.clear();
            bucketFragment.clearQuantities();
            userListFragment.clear();
            CacheDataManager.clearAllCache(getContext());
        } catch (Exception error) {

        }
    }

    /**
     * Needs selectedRecipeIndex and selectedWorkIndex from the recipe and work clicks. A person is
     * matched by cPersonKey, so a tick on someone already present adds nothing, and an untick on
     * someone absent removes nothing.
     */
    private void updateWorkUser(boolean checked, int userIndex) {
        try {
            final JSONObject user = userInfo.getJSONArray("User").getJSONObject(userIndex);
            final JSONArray workUsers = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
            int pos = -1;
            for (int u = 0; u < workUsers.size(); u++) {
                if (workUsers.getJSONObject(u).getString("cPersonKey").equals(user.getString("cPersonKey"))) {
                    pos = u;
                    break;
                }
            }
            if (checked) {
                // A reparsed copy is added, so later edits to the master entry, such as its
                // cIsSelected flag, do not change the work's list.
                if (pos == -1) workUsers.add(JSONObject.parse(user.toString()));
            } else {
                if (pos >= 0) workUsers.remove(pos);
            }
        } catch (Exception error) {
            // The error is passed on to the checkbox listener that called this method.
            throw error;
        }
    }

    /**
     * Builds workTypeSelection from WorkType and marks each type whose cCode appears in the chosen
     * recipe person's own Work array. Needs selectedRecipeIndex to be set first.
     */
    private void showWorkTypes(int position) {
        try {
            selectedRecipeUserIndex = position;
            final JSONArray userWorks = userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex)
                    .getJSONArray("User").getJSONObject(selectedRecipeUserIndex).getJSONArray("Work");
            final JSONArray workTypes = userInfo.getJSONArray("WorkType");
            workTypeSelection = new JSONArray();
            for (int workIndex = 0; workIndex < workTypes.size(); workIndex++) {
                workTypeSelection.add(workTypes.getJSONObject(workIndex));
                boolean isSelected = false;
                for (int userWorkIndex = 0; userWorkIndex < userWorks.size(); userWorkIndex++) {
                    if (workTypes.getJSONObject(workIndex).getString("cCode").equals(userWorks.getJSONObject(userWorkIndex).getString("cCode"))) {
                        isSelected = true;
                        break;
                    }
                }
                workTypeSelection.getJSONObject(workIndex).put("cIsSelected", isSelected);
            }
            fillWorkTypeList(workTypeSelection);
            _panelRecipeUser.setVisibility(View.GONE);
            _panelWorkType.setVisibility(View.VISIBLE);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Marks each work type that has this person, by cPersonKey, in its User list in any recipe.
     * Example: if the person is on code 02 in recipe 1 only, only type 02 is ticked. The checkbox
     * is stored so that OK can tick it later.
     */
    private void showUserWorkTypes(CheckBox checkBox) {
        try {
            checkedBox = checkBox;
            selectedUserIndex = Integer.parseInt(checkedBox.getTag().toString());
            final JSONObject tempUser = userInfo.getJSONArray("User").getJSONObject(selectedUserIndex);
            final JSONArray workTypes = userInfo.getJSONArray("WorkType");
            final JSONArray recipes = userInfo.getJSONArray("Recipe");
            workTypeSelection = new JSONArray();
            for (int workIndex = 0; workIndex < workTypes.size(); workIndex++) {
                workTypeSelection.add(workTypes.getJSONObject(workIndex));
                boolean resultBreak = false;
                for (int recipeIndex = 0; recipeIndex < recipes.size(); recipeIndex++) {
                    JSONArray works = recipes.getJSONObject(recipeIndex).getJSONArray("Work");
                    for (int w = 0; w < works.size(); w++) {
                        if (workTypes.getJSONObject(workIndex).getString("cCode").equals(works.getJSONObject(w).getString("cCode"))) {
                            JSONArray users = works.getJSONObject(w).getJSONArray("User");
                            // A work without a User array or with an empty one is skipped, and the
                            // loops go on to the next work.
                            if (users != null && users.size() > 0) {
                                for (int u = 0; u < users.size(); u++) {
                                    if (tempUser.getString("cPersonKey").equals(users.getJSONObject(u).getString("cPersonKey"))) {
                                        resultBreak = true;
                                        break;
                                    }
                                }
                            }
                            // The two breaks stop the search at the first match, because one match
                            // is enough to tick the type.
                            if (resultBreak) break;
                        }
                    }
                    if (resultBreak) break;
                }
                workTypeSelection.getJSONObject(workIndex).put("cIsSelected", resultBreak);
            }
            fillWorkTypeList(workTypeSelection);
            _panelOrder.setVisibility(View.GONE);
            _panelWorkType.setVisibility(View.VISIBLE);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Rebuilds the work-type rows from the given array. A null or empty array leaves the list
     * empty.
     */
    private void fillWorkTypeList(JSONArray array) {
        workTypeRefreshing = true;
        workTypeAdapter.clearItems();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                workTypeAdapter.addItem(array.getJSONObject(i));
            }
        }
        workTypeAdapter.notifyDataSetChanged();
        workTypeAdapter.refreshItems();
        workTypeRefreshing = false;
    }

    /**
     * Rebuilds the recipe work rows from the given Work array. A null or empty array leaves the
     * list empty.
     */
    private void fillWorkList(JSONArray array) {
        recipeWorkAdapter.clearItems();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                recipeWorkAdapter.addItem(array.getJSONObject(i));
            }
        }
        recipeWorkAdapter.notifyDataSetChanged();
        recipeWorkAdapter.refreshItems();
    }

    /**
     * For each ticked type, the selected person is added to every work with that cCode in every
     * recipe, unless the person's cPersonKey is already there. Returns true once any type is
     * ticked, even if no recipe has a matching work.
     */
    private boolean assignSelectedWorkTypes() {
        boolean isAssigned = false;
        try {
            if (workTypeSelection != null && workTypeSelection.size() > 0) {
                final int typeSize = workTypeSelection.size();
                final JSONArray recipes = userInfo.getJSONArray("Recipe");
                final int recipeSize = recipes.size();
                final JSONObject tempUser = userInfo.getJSONArray("User").getJSONObject(selectedUserIndex);
                for (int i = 0; i < typeSize; i++) {
                    if (workTypeSelection.getJSONObject(i).getBoolean("cIsSelected")) {
                        for (int r = 0; r < recipeSize; r++) {
                            isAssigned = true;
                            final JSONArray works = recipes.getJSONObject(r).getJSONArray("Work");
                            for (int w = 0; w < works.size(); w++) {
                                if (works.getJSONObject(w).getString("cCode").equals(workTypeSelection.getJSONObject(i).getString("cCode"))) {
                                    final JSONArray tempWorkUsers = works.getJSONObject(w).getJSONArray("User");
                                    boolean isExists = false;
                                    if (tempWorkUsers != null && tempWorkUsers.size() > 0) {
                                        for (int u = 0; u < tempWorkUsers.size(); u++) {
                                            // The whole list is scanned without stopping; one
                                            // match is enough to block the add.
                                            if (tempWorkUsers.getJSONObject(u).getString("cPersonKey").equals(tempUser.getString("cPersonKey")))
                                                isExists = true;
                                        }
                                    }
                                    // A reparsed copy of the person is added, the same way
                                    // updateWorkUser adds one.
                                    if (!isExists) tempWorkUsers.add(JSONObject.parse(tempUser.toString()));
                                }
                            }
                        }
                        isAssigned = true;
                    }
                }
            }
        } catch (Exception error) {
            // On an error, the result reflects whatever had been assigned up to that point.
            error.printStackTrace();
        }
        return isAssigned;
    }

    /**
     * The order number is Base64-encoded and sent as a path value. When loading is set,
     * pendingData is parsed instead and no request is made.
     */
    private void loadOrder(String cDocNo) {
        cDocNo = PSDUtils.base64Encode(cDocNo);
        // The tip dialog is stored in dialog, so that whichever handler runs can dismiss it.
        dialog = PSDUtils.createTipDialog(getContext(), "正在加载,请稍等...");
        if (loading) {
            userInfo = JSONObject.parseObject(pendingData);
            loadSuccessHandler.sendMessage(new Message());
        } else {
            httpApi.getPath("api/Diapatchching", cDocNo, httpApi.getAuthHeaders(),
                    new HttpApi.HttpListener() {
                        @Override
                        protected void onSuccess(JSONObject object) throws Exception {
                            try {
                                // result true puts source into userInfo. Otherwise the server's
                                // message is put into title, where loadFailHandler reads it.
                                if (object.getBoolean("result")) {
                                    userInfo = object.getJSONObject("source");
                                    // Every outcome goes through a Handler message, so page
                                    // updates run on the thread that created the handlers.
                                    loadSuccessHandler.sendMessage(new Message());
                                } else {
                                    title = object.getString("message");
                                    loadFailHandler.sendMessage(new Message());
                                }
                            } catch (Exception error) {
                                title = error.getMessage();
                                loadFailHandler.sendMessage(new Message());
                            }
                        }

                        // Whatever happens, the failure handler is messaged, so the dialog is
                        // dismissed and busy released.
                        @Override
                        protected void onError(String error, int code) {
                            try {
                                title = error;
                            } catch (Exception error1) {
                                title = error1.getMessage();
                            } finally {
                                loadFailHandler.sendMessage(new Message());
                            }
                        }
                    });
        }
    }

    /**
     * Sends Sender, built from the stored user code and name, along with the order Info, the
     * bucket quantities and the Recipe array. busy stays true until a submit handler runs,
     * which blocks the main menu meanwhile. An error before sending releases it below.
     */
    private void submitOrder() {
        try {
            busy = true;
            dialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");
            Config config = Config.open("application");
            JSONObject jsonSender = new JSONObject();
            jsonSender.put("cUserCode", config.getString("userinfo_code", ""));
            jsonSender.put("cUserName", config.getString("userinfo_name", ""));
            JSONObject jsonUserInfo = new JSONObject();
            jsonUserInfo.put("Sender", jsonSender);
            jsonUserInfo.put("Info", userInfo.getJSONObject("Info"));
            jsonUserInfo.put("Bucket", bucketFragment.getQuantities());
            jsonUserInfo.put("Recipe", userInfo.getJSONArray("Recipe"));
            config.clear();
            // jsonUserInfo, the Sender, Info, Bucket and Recipe object built above, is the request
            // body.
            final String data = jsonUserInfo.toString();
            httpApi.postWithHeaders("api/Diapatchching/Action", httpApi.getAuthHeaders(), jsonUserInfo,
                    new HttpApi.HttpListener() {
                        @Override
                        protected void onSuccess(JSONObject object) throws Exception {
                            try {
                                // A false result, or a reply that cannot be read, puts the message
                                // into title for submitFailHandler.
                                if (object.getBoolean("result")) submitSuccessHandler.sendMessage(new Message());
                                else {
                                    title = object.getString("message");
                                    submitFailHandler.sendMessage(new Message());
                                }
                            } catch (Exception error) {
                                title = error.getMessage();
                                submitFailHandler.sendMessage(new Message());
                            }
                        }

                        @Override
                        protected void onError(String error, int code) {
                            try {
                                title = error;
                            } catch (Exception error1) {
                                title = error1.getMessage();
                            } finally {
                                submitFailHandler.sendMessage(new Message());
                            }
                        }
                    });
        } catch (Exception error) {
            busy = false;
            PSDUtils.createTipDialog(getContext(), error.getMessage());
        }
    }

    /**
     * After a successful submit, the order is dropped and the screen reset, so the next order
     * starts empty.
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
                resetState();
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception error) {
                error.printStackTrace();
                PSDUtils.createTipDialog(getContext(), error.getMessage());
            }
        }
    };

    /**
     * Dismisses the wait dialog, releases busy and shows the text left in title.
     */
    private Handler submitFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                dialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(getContext(), title);
            } catch (Exception error) {
                error.printStackTrace();
                PSDUtils.createTipDialog(getContext(), error.getMessage());
            }
        }
    };

    /**
     * Fills all four pages from userInfo, with events muted so that the filled checkboxes do not
     * start the assign or delete paths. Then it warns if the order type is not 01, or if the state
     * is 2 or 3.
     */
    private Handler loadSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                ignoreEvents = false;
                busy = false;
                // resetState clears the previous order's pages before the new data is written into
                // them.
                resetState();
                // A null userInfo, such as from unparsable pendingData, leaves the cleared pages
                // empty.
                if (userInfo != null) {
                    infoFragment.setInfo(userInfo.getJSONObject("Info"));// 单据填充
                    recipeFragment.setData(userInfo.getJSONArray("Recipe"));// 配方
                    bucketFragment.setQuantities(userInfo.getJSONArray("Bucket"));
                    userListLoading = true;
                    userListFragment.setUsers(userInfo.getJSONArray("User"));
                    userListLoading = false;
                    final JSONArray workTypes = userInfo.getJSONArray("WorkType");
                    workTypeNames = new String[workTypes.size()];
                    for (int i = 0; i < workTypeNames.length; i++) {
                        workTypeNames[i] = workTypes.getJSONObject(i).getString("cName");
                    }
                    if (infoFragment.getOrderType().equals("01")) { //是否是派工 否 => 提示
                        int state = infoFragment.getState();// 判断状态
                        if (state == 2 || state == 3) {
                            PSDUtils.createTipDialog(getContext(), infoFragment.getStateText());
                        }
                    } else
                        PSDUtils.createTipDialog(getContext(), "送货单 不是 派工/备货,请检查!");
                }
                dialog.dismiss();
            } catch (Exception error) {
                error.printStackTrace();
                PSDUtils.createTipDialog(getContext(), error.getMessage());
            } finally {
                // The finally block turns events back on even if filling fails.
                ignoreEvents = true;
            }
        }
    };

    /**
     * Dismisses the wait dialog, releases busy and shows the text left in title.
     */
    private Handler loadFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                dialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(getContext(), title);
            } catch (Exception error) {
                error.printStackTrace();
                PSDUtils.createTipDialog(getContext(), error.getMessage());
            }
        }
    };

    /**
     * Stops at the first recipe with an empty User list, names it in a tip and returns false. An
     * empty Recipe array gives true.
     */
    public boolean checkRecipeUsers() {
        boolean result = true;
        try {
            // 检查每个配方是否已安排人员
            final JSONArray recipes = userInfo.getJSONArray("Recipe");
            for (int r = 0, size = recipes.size(); r < size; r++) {
                if (recipes.getJSONObject(r).getJSONArray("User").size() == 0) {
                    result = false;
                    PSDUtils.createTipDialog(getContext(), "以下配水未安排人员或工种\r\n" + recipes.getJSONObject(r).getString("cRecipeName"));
                    break;
                }
            }
        } catch (Exception error) {
            PSDUtils.createTipDialog(getContext(), error.getMessage());
        }
        return result;
    }

    /**
     * Takes the fixed amounts (cIsAverage false) off the recipe's cQuantity and splits the rest
     * among the averaged people, rounded to two places. The last averaged person takes the
     * remainder. Example: 100 with three averaged people gives 33.33, 33.33 and 100 - 2 × 33.33 =
     * 33.34. If the fixed amounts are larger than the total, the shares come out negative.
     */
    private void distributeQuantity(int recipeIndex) {
        try {
            final JSONObject recipe = userInfo.getJSONArray("Recipe").getJSONObject(recipeIndex);
            final JSONArray users = userInfo.getJSONArray("Recipe").getJSONObject(recipeIndex).getJSONArray("User");
            int size = users.size();
            if (size > 0) {
                // 扣除固定数量后，剩余数量平均分给平均分配的人员，最后一人取余数
                double quantity = recipe.getDouble("cQuantity");
                int averageCount = 0;
                for (int i = 0; i < size; i++) {
                    if (users.getJSONObject(i).getBoolean("cIsAverage")) averageCount += 1;
                    else quantity -= users.getJSONObject(i).getDouble("cQuantity");
                }
                // With no averaged people, every quantity stays as it is.
                if (averageCount > 0) {
                    double value = PSDUtils.toDouble(String.format("%.2f", quantity / averageCount), 0);
                    int index = 0;
                    for (int i = 0; i < size; i++) {
                        if (!users.getJSONObject(i).getBoolean("cIsAverage")) continue;
                        double theValue = value;
                        // The last averaged person gets the total minus the rounded shares already
                        // given, so the parts add up exactly to the remaining quantity.
                        if (index == averageCount - 1) {
                            theValue = PSDUtils.toDouble(String.format("%.2f", quantity - index * value), 0.0);
                        }
                        users.getJSONObject(i).put("cQuantity", theValue);
                        index += 1;
                    }
                }
            }
        } catch (Exception error) {
            // The error is passed on to the caller, such as a dialog handler or the quantity input
            // callback.
            throw error;
        }
    }
}
