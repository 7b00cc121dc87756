/*
 * Loads a document by scanned or typed code from an HTTP API and shows it on three pages: document
 * fields, work types and past records. It lets the user give people to each work type and splits
 * that work's weight among them, then posts the result as a new record or as an edit of a past
 * one. The document lives in the inherited userInfo JSON with Work, User and History arrays, which
 * the listeners wired in initFragments and initDetailTabs edit in place, and distributeQuantity
 * recomputes a work's shares after every change. HTTP callbacks only store data or an error text
 * in fields and post an empty message to one of four handlers, which update the pages. The person
 * panel only becomes visible after a valid work click sets selectedWorkIndex, which all its
 * listeners index with, and suppressUserEvents mutes checkbox callbacks while that panel is
 * rebuilt.
 */
package com.syleza.psd.fragment.rdin01;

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
 * The page name is the same text that the back item in menuUser restores as the title after a
 * work's name was shown.
 */
@Page(name="卸槽车进罐")
public class Main extends BaseFragment {
    /**
     * tabLayout and viewPager carry the three main pages built in initFragments.
     */
    @BindView(R.id.panel_detail_tab)
    TabLayout tabLayout;
    /**
     * recipeDetailTab and recipeDetailTabPager carry the two pages of the person panel built in
     * initDetailTabs: shares per person and the checkbox list of all people.
     */
    @BindView(R.id.recipeDetailTab)
    TabLayout recipeDetailTab;
    @BindView(R.id.panel_detail_view_pager)
    ViewPager viewPager;
    @BindView(R.id.recipeDetailTabPager)
    ViewPager recipeDetailTabPager;
    @BindView(R.id.panel_detail_menus)
    BottomNavigationView menuDetail;
    @BindView(R.id.panel_select_user_menus)
    BottomNavigationView menuUser;
    /**
     * panelDetail and panelSelect are toggled opposite each other: a valid work click hides the
     * first and shows the second, and the back item in menuUser reverses it.
     */
    @BindView(R.id.panel_detail)
    LinearLayout panelDetail;
    @BindView(R.id.panel_select_user)
    LinearLayout panelSelect;

    /**
     * Several handlers and listeners write straight into this page's public text fields instead of
     * going through setters.
     */
    private Info infoFragment;
    private WorkType workTypeFragment;
    private RecipeUserList recipeUserFragment;
    private UserList userListFragment;
    private HistoryList historyFragment;
    /**
     * Source object of the last history load, with Main, Detail and Work; historySuccessHandler
     * applies it and submitHistory posts from it. It is set to null after a successful submit.
     */
    private JSONObject historyData;
    /**
     * Parallel to the tab titles in initFragments. Index 0 is the Info tab, which several places
     * select with getTabAt(0).
     */
    private BaseFragment[] fragments = null;
    /**
     * Position in userInfo's Work array of the work whose people are being edited; every
     * person-panel listener indexes with it. Stays -1 until the first valid work click.
     */
    private int selectedWorkIndex = -1;
    /**
     * Starts true so checkbox callbacks are ignored until a work's person lists have first been
     * filled; it is also set true around every later rebuild of those lists.
     */
    private boolean suppressUserEvents = true;
    private String selectedWorkCode = "";
    /**
     * Decides at the action item whether submitHistory or submitOrder runs. It becomes true only
     * after a history record has been applied, and false again on a fresh load or reset.
     */
    private boolean fromHistory = false;

    /**
     * Each handler is built with the no-argument constructor, so it is bound to the looper of the
     * thread that constructs the fragment. The HTTP callbacks post an empty message, and all view
     * work happens here rather than in the callback.
     */
    private Handler submitSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try{
                // Only reached after a submit, whose confirm step stored the progress tip in
                // dialog, so there is no null check as in errorHandler.
                dialog.dismiss();
                // reset clears the pages and the cache; clearing historyData and userInfo
                // afterwards drops the submitted document, so a new one has to be loaded.
                reset();
                historyData = null;
                userInfo = null;

                PSDUtils.createTipDialog(getContext(), "提交成功!");
            }catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            } finally {
            }
        }
    };

    private Handler loadSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try{
                try{
                    // Cleared first, so a freshly loaded document is submitted as a new record
                    // even if a history record had been applied before.
                    fromHistory = false;
                    // Info gets the whole object, the work page the Work array and the history
                    // page the History array; the later history click indexes this same History
                    // array.
                    infoFragment.setData(userInfo);
                    workTypeFragment.loadData(userInfo.getJSONArray("Work"));
                    historyFragment.loadItems(userInfo.getJSONArray("History"));
                    // Tab 0 is the document page, so the user sees the loaded fields first.
                    tabLayout.getTabAt(0).select();
                } catch (Exception e) {
                    e.printStackTrace();
                    PSDUtils.createTipDialog(getContext(), e.getMessage());
                }
            } finally {

            }
        }
    };

    private Handler historySuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try{
                try{
                    // Serialising and reparsing the Detail yields a separate object, so reading
                    // from jsonData cannot change historyData.
                    JSONObject jsonData = JSONObject.parseObject(historyData.getJSONObject("Detail").toString());
                    // Only these four weight fields come from the record; the other document
                    // fields keep the values of the document loaded before.
                    infoFragment.txtInQuantity.setText(jsonData.getString("cInQuantity"));
                    infoFragment.txtSurplusQuiantity.setText(jsonData.getString("cSurplusQuantity"));
                    infoFragment.txtSecondaryQuantity1.setText(jsonData.getString("cSecondaryQuantity1"));
                    infoFragment.txtSecondaryQuantity2.setText(jsonData.getString("cSecondaryQuantity2"));
                    // The record's Work array replaces the document's, so the people and shares of
                    // that record become the ones edited and later posted. userInfo must already
                    // hold a loaded document, since the clicked history entry came from it.
                    userInfo.put("Work",historyData.getJSONArray("Work"));
                    workTypeFragment.loadData(userInfo.getJSONArray("Work"));
                    tabLayout.getTabAt(0).select();
                    // Set last: if any step above throws, it is skipped and the document is still
                    // submitted as a new record.
                    fromHistory = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    PSDUtils.createTipDialog(getContext(), e.getMessage());
                }
            } finally {

            }
        }
    };

    /**
     * Shows the text that a callback stored in title before sending the message.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try{
                // A load can fail before any submit has created the progress dialog, so dialog may
                // still be null.
                if (dialog != null) dialog.dismiss();
                PSDUtils.createTipDialog(getContext(), title);
            }catch (Exception e) {
                e.printStackTrace();
                PSDUtils.createTipDialog(getContext(), e.getMessage());
            } finally {
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin1_main;
    }

    @Override
    protected void initViews() {
        // initFragments must run first because it creates the three pages and their listeners;
        // initDetailTabs then creates the two person pages, which the work click listener uses.
        // Exceptions here are only printed.
        try{
            initFragments();
            initExtra();
            initDetailTabs();

            // The scan callback receives the raw text; only loadOrder or the error branch follow
            // from it.
            super.setScanCallBack(new ScanCallBack() {
                @Override
                public void onScanned(final String code) {
                    // Only text containing this marker counts as a document code. The whole
                    // scanned text, marker included, is base64-encoded and sent as the path
                    // argument.
                    if(code.contains("||pupo|")){
                        // If getCode on the Info tab already returns something, a document
                        // is open, so reloading needs confirmation.
                        if(infoFragment.getCode().length()>0){
                            // A document is already open, so the user confirms: yes sets busy and
                            // reloads, and no clears busy and keeps the open document.
                            DialogLoader.getInstance().showConfirmDialog(getContext(),"已经扫描单据,是否重新加载?",getString(R.string.lab_yes),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    busy = true;
                                    dialog.dismiss();
                                    loadOrder(PSDUtils.base64Encode(code));
                                }
                            },getString(R.string.lab_no),new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    busy = false;
                                    dialog.dismiss();
                                }
                            });
                        }else{
                            loadOrder(PSDUtils.base64Encode(code));
                        }
                    }else{
                        // Invalid text empties the code field so a wrong code is not left showing
                        // on the document page.
                        busy = false;
                        infoFragment.setCode("");
                        PSDUtils.createTipDialog(getContext(), "请扫描正确二维码!");
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the three main pages and wires their listeners. The listeners read userInfo when they
     * fire, so they always work on whichever document is currently loaded.
     */
    private void initFragments() {
        try{
            infoFragment = new Info();
            workTypeFragment = new WorkType();
            historyFragment = new HistoryList();

            FragmentAdapter adapter = new FragmentAdapter<BaseFragment>(getChildFragmentManager());
            String tabs[] = {"单据","分工","历史记录"};
            // fragments and tabs are filled in the same order, so index i pairs each title with
            // its page in the loop below.
            fragments = new BaseFragment[]{infoFragment,workTypeFragment,historyFragment};

            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            for(int i=0;i<tabs.length;i++){
                tabLayout.addTab(tabLayout.newTab().setText(tabs[i]));
                adapter.addFragment(fragments[i],tabs[i]);
            }
            // With three pages, a limit of 2 keeps every page alive once created, so handlers can
            // write into the document page's text fields while another tab is showing.
            viewPager.setOffscreenPageLimit(tabs.length-1);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            this.infoFragment.setSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A typed code is base64-encoded the same way as a scanned one before
                    // loadOrder.
                    if(infoFragment.getCode().length()>0) {
                        loadOrder(PSDUtils.base64Encode(infoFragment.getCode()));
                    } else {
                        PSDUtils.createTipDialog(getContext(), "请输入单据号");
                    }
                }
            });

            this.infoFragment.setQuantity1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tank-weight dialog, prefilled with the current value only when it is above
                    // zero.
                    new MaterialDialog.Builder(getContext())
                            .title("填写进储罐重量(吨)")
                            .content("请输入数量")
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .input("", (infoFragment.getSecondaryQuantity1()>0 ? String.valueOf(infoFragment.getSecondaryQuantity1()) : ""), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    try{
                                        double quantity = PSDUtils.toDouble(input.toString(),0.00);

                                        // The field is updated before the loop, and
                                        // distributeQuantity takes its total from
                                        // infoFragment.getSecondaryQuantity1() through
                                        // getWorkQuantity.
                                        infoFragment.txtSecondaryQuantity1.setText(String.valueOf(quantity));

                                        int workLen = userInfo.getJSONArray("Work").size();
                                        for(int i=0;i<workLen;i++){
                                            // Only works with code "15" depend on the tank weight
                                            // (see getWorkQuantity), and works with no people yet
                                            // are skipped.
                                            if(userInfo.getJSONArray("Work").getJSONObject(i).getString("cCode").equals("15")){
                                                if(userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").size()>0){
                                                    // A positive weight resets every person of the work
                                                    // to an even share, discarding hand-entered amounts:
                                                    // entering 9 with three people gives 3.0 each. Zero
                                                    // or less removes all people from the work instead.
                                                    if(quantity>0){
                                                        int userLen = userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").size();
                                                        for(int j=0;j<userLen;j++){
                                                            userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").getJSONObject(j).put("cIsAverage",true);
                                                        }
                                                        distributeQuantity(userInfo.getJSONArray("Work").getJSONObject(i),userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User"));
                                                    }else{
                                                        userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").clear();
                                                    }
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        PSDUtils.createTipDialog(getContext(), e.getMessage());
                                    }
                                }
                            }).show();
                }
            });

            // Barrel-weight dialog. It mirrors the tank listener but covers every work whose code
            // is not "15", matching the default branch of getWorkQuantity.
            this.infoFragment.setQuantity2ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MaterialDialog.Builder(getContext())
                            .title("填写进桶重量(吨)")
                            .content("请输入数量")
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .input("", (infoFragment.getSecondaryQuantity2()>0 ? String.valueOf(infoFragment.getSecondaryQuantity2()) : ""), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    try{
                                        double quantity = PSDUtils.toDouble(input.toString(),0.00);

                                        infoFragment.txtSecondaryQuantity2.setText(String.valueOf(quantity));

                                        int workLen = userInfo.getJSONArray("Work").size();
                                        for(int i=0;i<workLen;i++){
                                            // The negated test is the only difference in the loop
                                            // from the tank listener: the same reset or clear
                                            // applies to every other work.
                                            if(!userInfo.getJSONArray("Work").getJSONObject(i).getString("cCode").equals("15")){
                                                if(userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").size()>0){
                                                    if(quantity>0){
                                                        int userLen = userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").size();
                                                        for(int j=0;j<userLen;j++){
                                                            userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").getJSONObject(j).put("cIsAverage",true);
                                                        }
                                                        distributeQuantity(userInfo.getJSONArray("Work").getJSONObject(i),userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User"));
                                                    }else{
                                                        userInfo.getJSONArray("Work").getJSONObject(i).getJSONArray("User").clear();
                                                    }
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        PSDUtils.createTipDialog(getContext(), e.getMessage());
                                    }
                                }
                            }).show();
                }
            });

            // Opens the person panel for the clicked work, but only after that work's weight has
            // been entered, since distributeQuantity splits that weight.
            this.workTypeFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view's tag holds the work's position in userInfo's Work array.
                    selectedWorkIndex = Integer.parseInt(view.getTag().toString());

                    JSONObject work = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex);

                    boolean validated = true;

                    // Code "15" needs the tank weight and any other code needs the barrel weight;
                    // with the needed weight at zero or below, the panel is not opened and
                    // selectedWorkIndex keeps the new index anyway.
                    String _workCode = work.getString("cCode");
                    switch (_workCode){
                        case "15":{
                            if(infoFragment.getSecondaryQuantity1()<=0){
                                validated = false;
                                PSDUtils.createTipDialog(getContext(), "请输入 进储罐重量(吨)");
                            }
                            break;
                        }
                        default:{
                            if(infoFragment.getSecondaryQuantity2()<=0){
                                validated = false;
                                PSDUtils.createTipDialog(getContext(), "请输入 进桶重量(吨)");
                            }
                            break;
                        }
                    }

                    if(validated) {
                        // Set before the rebuild so checkbox callbacks raised while the lists are
                        // refilled do not add or remove people.
                        suppressUserEvents = true;

                        selectedWorkIndex = Integer.parseInt(view.getTag().toString());
                        selectedWorkCode = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getString("cCode");

                        JSONArray users = userInfo.getJSONArray("User");
                        JSONArray selectUsers = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");

                        // One tag per entry of userInfo's User array, in the same order, shaped
                        // "name|true" or "name|false". The checked-change listener relies on that
                        // order by using its tag as an index into User.
                        List<String> tags = new ArrayList<String>();
                        for(int i = 0;i<users.size();i++){
                            users.getJSONObject(i).put("cIsSelected",false);
                            String isSelect = "false";
                            for(int j=0;j<selectUsers.size();j++){
                                // People are matched by cPersonKey. cIsSelected is written on the
                                // shared User entries as well as encoded in the tag.
                                if(selectUsers.getJSONObject(j).getString("cPersonKey").equals(users.getJSONObject(i).getString("cPersonKey"))){
                                    users.getJSONObject(i).put("cIsSelected",true);
                                    isSelect = "true";
                                    break;
                                }
                            }

                            tags.add(users.getJSONObject(i).getString("cPersonName") + "|" + isSelect);
                        }

                        // Always opens on the shares page first.
                        recipeDetailTab.getTabAt(0).select();

                        // The shares page shows the work's own User array, so edits made there
                        // change userInfo directly.
                        recipeUserFragment.clearItems();
                        recipeUserFragment.loadData(selectUsers);

                        userListFragment.clearItems();
                        userListFragment.setTags(tags);

                        // From here on, checkbox changes add or remove people in the chosen work.
                        suppressUserEvents = false;

                        // The title shows the work's name until the back item restores the page
                        // name.
                        setTitleText(work.getString("cName"));

                        panelDetail.setVisibility(View.GONE);
                        panelSelect.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The tag indexes userInfo's History array, and that entry's ID is what gets loaded.
            this.historyFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // fromHistory is set once the record has loaded, so a failed request leaves the
                    // order a new record.
                    loadHistory(userInfo.getJSONArray("History").getJSONObject(Integer.parseInt(view.getTag().toString())).getString("ID"));
                }
            });

            this.menuDetail.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    switch (menuItem.getItemId()){
                        case R.id.menu_scan:
                            // busy is cleared before a new scan starts.
                            busy = false;
                            OnStartScanQRCode();
                            break;
                        case R.id.menu_clear:
                            reset();
                            break;
                        case R.id.menu_action:
                            // A document code is required. fromHistory picks the endpoint, and the
                            // new-record path passes status "1" on to buildMainData.
                            if(infoFragment.getCode().length()>0){
                                if(fromHistory){
                                    submitHistory();
                                }else{
                                    submitOrder("1");
                                }
                            }else {
                                PSDUtils.createTipDialog(getContext(), "请先扫描采购订单");
                            }
                            break;
                    }
                    // Returning false tells BottomNavigationView not to show the item as selected,
                    // so these items act as plain buttons.
                    return false;
                }
            });

            this.menuUser.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    switch (menuItem.getItemId()){
                        case R.id.menu_select_back:
                            // The work list is reloaded so it reflects the people and shares
                            // changed in the panel.
                            workTypeFragment.loadData(userInfo.getJSONArray("Work"));
                            panelDetail.setVisibility(View.VISIBLE);
                            panelSelect.setVisibility(View.GONE);
                            setTitleText("卸槽车进罐");
                            break;
                    }
                    return false;
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化明细选项
     */
    private void initDetailTabs() {
        // Builds the two person pages and their listeners. Both pages must exist before any work
        // click, because that listener clears and loads them.
        try{
            recipeUserFragment = new RecipeUserList();
            userListFragment = new UserList();

            String tabs[] = {"工作量","选人"};
            BaseFragment[] recipeDetailFragments = new BaseFragment[]{recipeUserFragment,userListFragment};

            FragmentAdapter adapter = new FragmentAdapter<BaseFragment>(getChildFragmentManager());
            recipeDetailTab.setTabMode(TabLayout.MODE_FIXED);
            // Tabs are cleared before the two titles are added. Titles and fragments stay
            // parallel, as in initFragments.
            recipeDetailTab.removeAllTabs();
            // Each title is added together with its page at the same index.
            for(int i=0;i<tabs.length;i++){
                recipeDetailTab.addTab(recipeDetailTab.newTab().setText(tabs[i]));
                adapter.addFragment(recipeDetailFragments[i],tabs[i]);
            }
            // Two pages with a limit of 1 keeps both alive while switching between them.
            recipeDetailTabPager.setOffscreenPageLimit(tabs.length-1);
            recipeDetailTabPager.setAdapter(adapter);
            recipeDetailTab.setupWithViewPager(recipeDetailTabPager);

            this.userListFragment.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Ignored while suppressUserEvents is set, so the list rebuilds in the work
                    // click and delete listeners do not change the selection.
                    if(!suppressUserEvents){
                        // This tag indexes userInfo's User array, the order in which the tags were
                        // built, not the work's own User list.
                        int userIndex = Integer.parseInt(compoundButton.getTag().toString());
                        JSONObject user = userInfo.getJSONArray("User").getJSONObject(userIndex);
                        JSONArray users = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");

                        if(!b){
                            // Unchecking removes the first entry with the same cPersonKey from the
                            // work.
                            for(int i = 0;i<users.size();i++){
                                if(users.getJSONObject(i).getString("cPersonKey").equals(user.getString("cPersonKey"))){
                                    users.remove(i);
                                    break;
                                }
                            }
                        }else{
                            // Checking adds a copy made by serialising and reparsing, so later
                            // edits to cQuantity or cIsAverage in the work do not touch the entry
                            // in userInfo's User.
                            users.add(JSONObject.parse(user.toString()));
                        }

                        // Every add or removal redistributes the work's weight over its current
                        // people.
                        distributeQuantity(userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex),userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User"));

                        recipeUserFragment.loadData(users);
                    }
                }
            });

            this.recipeUserFragment.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here the tag is the position in the work's User list shown on the shares
                    // page, unlike the checkbox tag.
                    final int userIndex = Integer.parseInt(view.getTag().toString());

                    DialogLoader.getInstance().showConfirmDialog(getContext(),"是否删除?",getString(R.string.lab_yes),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Muted because the checkbox list is rebuilt below and its callbacks
                            // must not add the person back.
                            suppressUserEvents = true;

                            JSONArray users = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                            // The person is removed by position and the shares are recomputed; the
                            // selection page is then rebuilt so that person shows as unchecked.
                            users.remove(userIndex);

                            distributeQuantity(userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex),users);

                            JSONArray allUsers = userInfo.getJSONArray("User");

                            List<String> tags = new ArrayList<String>();
                            for(int i = 0;i<allUsers.size();i++){
                                allUsers.getJSONObject(i).put("cIsSelected",false);
                                String isSelect = "false";
                                for(int j=0;j<users.size();j++){
                                    if(users.getJSONObject(j).getString("cPersonKey").equals(allUsers.getJSONObject(i).getString("cPersonKey"))){
                                        allUsers.getJSONObject(i).put("cIsSelected",true);
                                        isSelect = "true";
                                        break;
                                    }
                                }

                                tags.add(allUsers.getJSONObject(i).getString("cPersonName") + "|" + isSelect);
                            }

                            recipeUserFragment.clearItems();
                            recipeUserFragment.loadData(users);

                            userListFragment.clearItems();
                            userListFragment.setTags(tags);

                            suppressUserEvents = false;

                            dialog.dismiss();
                        }
                    },getString(R.string.lab_no),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            this.recipeUserFragment.setQuantityListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int userIndex = Integer.parseInt(view.getTag().toString());
                    // The entry inside the work's User array is captured so the dialog callback
                    // edits it in place.
                    final JSONObject user = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User").getJSONObject(userIndex);

                    new MaterialDialog.Builder(getContext())
                            .title("填写完成货量(吨)")
                            .content("请输入数量")
                            .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                            .input("", user.getString("cQuantity"), new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    try{
                                        double quantity = PSDUtils.toDouble(input.toString(),0.00);
                                        // A positive amount fixes this person's share and the rest
                                        // is split among those still on average: with a total of
                                        // 10, three people and one set to 4, the other two get 3.0
                                        // each.
                                        if(quantity>0) {
                                            user.put("cIsAverage",false);
                                            user.put("cQuantity",quantity);
                                            distributeQuantity(userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex),userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User"));
                                            recipeUserFragment.refreshList();
                                        } else{
                                            // Zero or less is rejected and the share stays as it
                                            // was.
                                            PSDUtils.createTipDialog(getContext(), "数量必须大于0");
                                        }
                                    }catch (Exception e){
                                        PSDUtils.createTipDialog(getContext(), e.getMessage());
                                    }
                                }
                            }).show();
                }
            });

            // 平均: ticked, the person shares the rest evenly again; unticked, the current amount stays fixed
            this.recipeUserFragment.setAverageListener((box, isChecked) -> {
                // The tag is the position in the work's User list. After the flag changes, the
                // shares are recomputed and the list redrawn.
                JSONArray users = userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex).getJSONArray("User");
                users.getJSONObject(Integer.parseInt(box.getTag().toString())).put("cIsAverage", isChecked);
                distributeQuantity(userInfo.getJSONArray("Work").getJSONObject(selectedWorkIndex), users);
                recipeUserFragment.refreshList();
            });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 扣除手工填写的数量后, 剩余重量平均分给其余人员, 最后一人承担舍入差额
    private void distributeQuantity(JSONObject work, JSONArray users) {
        try{
            int userLen = users.size();
            // An empty list returns without reading the work's weight.
            if(userLen>0){
                double allWeight =getWorkQuantity(work);
                int averUserCount = 0;
                for(int i=0;i<userLen;i++){
                    JSONObject user = users.getJSONObject(i);
                    // The first pass subtracts every fixed amount from the total and counts the
                    // people on average. With a total of 10, one person fixed at 4 and two on
                    // average, this leaves 6 and a count of 2. Fixed amounts above the total make
                    // the rest negative, and the even shares follow it below zero.
                    if(!user.getBoolean("cIsAverage")){
                        allWeight -= user.getDouble("cQuantity");
                    }else{
                        averUserCount++;
                    }
                }

                // With nobody on average nothing is written, so the fixed amounts stay even when
                // they do not add up to the total.
                if(averUserCount>0) {
                    // The even share is rounded to three decimals through formatting: a total of
                    // 10 over three people gives "3.333", so 3.333.
                    double tmpValue = PSDUtils.toDouble(String.format("%.3f", allWeight / averUserCount), 0.00);

                    int index = 0;
                    for(int i=0;i<userLen;i++){
                        JSONObject user = users.getJSONObject(i);
                        if(user.getBoolean("cIsAverage")){
                            double tmpQuantity = tmpValue;
                            // index counts only people on average, so the last of them, not the
                            // last entry of the list, takes the remainder.
                            if(index==averUserCount-1){
                                // Continuing the example, the third person gets 10 - 2 * 3.333 =
                                // 3.334, so the shares add up exactly to the total at three
                                // decimals.
                                tmpQuantity = PSDUtils.toDouble(String.format("%.3f", allWeight - index * tmpValue), 0.00);
                            }
                            user.put("cQuantity", tmpQuantity);
                            index++;
                        }
                    }
                }
            }
        }catch (Exception e){
            // Rethrows, so the error reaches the caller; the dialog callbacks catch it and show
            // its message.
            throw e;
        }
    }

    // 分工编码15按进储罐重量, 其他按进桶重量
    private double getWorkQuantity(JSONObject work) {
        // A missing cCode gives null, and a switch on a null String throws NullPointerException.
        String _workCode = work.getString("cCode");
        switch (_workCode){
            case "15":{
                return infoFragment.getSecondaryQuantity1();
            }
            default:{
                 return  infoFragment.getSecondaryQuantity2();
            }
        }
    }

    /**
     * 通过单据号获取单据
     */
    private void loadOrder(String code) {
        // With the inherited loading flag set, the document comes from pendingData instead of the
        // server. Both paths end in loadSuccessHandler on success.
        try{
            if(loading){
                userInfo = JSONObject.parseObject(pendingData);
                loadSuccessHandler.sendMessage(new Message());
            }else{
                // The code is sent as the path argument. The callbacks only store userInfo or
                // title and post a message, and the handlers do the view work.
                httpApi.getPath("api/RdrecordIn01New/getorder",
                        code,
                        httpApi.getAuthHeaders(),
                        new HttpApi.HttpListener() {

                            @Override
                            protected void onSuccess(JSONObject jsonObject) throws Exception {
                                try{
                                    // When Result is false, the server's Message becomes the error
                                    // text.
                                    if(jsonObject.getBoolean("Result")){
                                        userInfo = jsonObject.getJSONObject("Source");
                                        loadSuccessHandler.sendMessage(new Message());
                                    }else{
                                        title = jsonObject.getString("Message");
                                        errorHandler.sendMessage(new Message());
                                    }
                                }catch (Exception e){
                                    title = e.getMessage();
                                    errorHandler.sendMessage(new Message());
                                }
                            }

                            @Override
                            protected void onError(String errorMessage, int errorCode) {
                                try{
                                    // The message is sent in finally, so every failed request
                                    // reaches errorHandler.
                                    title = errorMessage;
                                }catch (Exception e){
                                    title = e.getMessage();
                                }finally {
                                    errorHandler.sendMessage(new Message());
                                }
                            }
                        }
                );
            }
        }catch (Exception e) {
            // Only exceptions thrown while starting the request land here; request failures arrive
            // in onError.
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        } finally {
        }
    }

    /**
     * 提交单据
     */
    private boolean submitOrder(final String status) {
        // Returns false only when a check fails before the dialog. True means the confirmation was
        // shown or an exception was reported, not that anything was sent.
        try{
            //是否选人
            JSONArray works = userInfo.getJSONArray("Work");
            // At least one work must have a person; other works may stay empty.
            boolean hasUser = false;
            for(int i=0;i<works.size();i++){
                if(works.getJSONObject(i).getJSONArray("User").size()>0){
                    hasUser = true;
                    break;
                }
            }
            if(!hasUser){
                PSDUtils.createTipDialog(getContext(), "请选择人员");
                busy = false;
                return false;
            }
            //是否通过验证
            if(!infoFragment.checkInput()){
                // checkInput on the document page decides; busy is cleared so the user can act
                // again.
                busy = false;
                return false;
            }
            //是否通过验证
            String tagMessage = "是否提交?";
            // Exceeding the remaining weight only changes the confirmation text: the user can
            // still submit.
            if(!infoFragment.checkQuantityWithinSurplus()){
                tagMessage = "进储罐重量(吨) + 进桶重量(吨) 大于 剩余重量(吨)\r\n是否继续提交?";
            }

            DialogLoader.getInstance().showConfirmDialog(getContext(),tagMessage,getString(R.string.lab_yes),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Main.this is needed because the click parameter named dialog hides the
                    // field. The success and error handlers dismiss this progress tip.
                    Main.this.dialog = PSDUtils.createTipDialog(getContext(),"正在提交,请稍等...");

                    JSONObject postData = new JSONObject();
                    // The payload holds the sender, the main data with the given status, the
                    // detail built from the form and the Work array with its people and shares.
                    postData.put("Sender",getUserInfo());
                    postData.put("Main",infoFragment.buildMainData(status));
                    postData.put("Detail", infoFragment.buildDetailData());
                    postData.put("Work",userInfo.getJSONArray("Work"));

                    httpApi.postWithHeaders("api/RdrecordIn01New/action",
                            httpApi.getAuthHeaders(),
                            postData,
                            new HttpApi.HttpListener() {

                                @Override
                                protected void onSuccess(JSONObject jsonObject) throws Exception {
                                    try{
                                        if(jsonObject.getBoolean("Result")){
                                            submitSuccessHandler.sendMessage(new Message());
                                        }else{
                                            title = jsonObject.getString("Message");
                                            errorHandler.sendMessage(new Message());
                                        }
                                    }catch (Exception e){
                                        title = e.getMessage();
                                        errorHandler.sendMessage(new Message());
                                    }
                                }

                                @Override
                                protected void onError(String errorMessage, int errorCode) {
                                    try{
                                        title = errorMessage;
                                    }catch (Exception e){
                                        title = e.getMessage();
                                    }finally {
                                        errorHandler.sendMessage(new Message());
                                    }
                                }
                            }
                    );
                }
            },getString(R.string.lab_no),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No sends nothing and clears busy.
                    dialog.dismiss();
                    busy = false;
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        } finally {
        }

        // Also reached when the user later cancels, or after an exception was shown.
        return true;
    }

    /**
     * 清空数据
     */
    private void reset() {
        // userInfo and historyData are left alone; only a successful submit clears them.
        // Exceptions are swallowed without any message.
        try{
            fromHistory = false;

            this.infoFragment.clearFields();
            this.workTypeFragment.clearItems();
            this.historyFragment.clearItems();
            tabLayout.getTabAt(0).select();

            // The cache is cleared after the pages are emptied.
            CacheDataManager.clearAllCache(getContext());
        }catch (Exception e) {
        }
    }

    /**
     * 加载单据历史记录信息
     * */
    private void loadHistory(String id) {
        try{
            if(loading){
                historyData = JSONObject.parseObject("");
                historySuccessHandler.sendMessage(new Message());
            }else{
                // Mirrors loadOrder: the record ID is base64-encoded as the path argument, and the
                // same error path is used.
                httpApi.getPath("api/RdrecordIn01New/history",
                        PSDUtils.base64Encode(id),
                        httpApi.getAuthHeaders(),
                        new HttpApi.HttpListener() {

                            @Override
                            protected void onSuccess(JSONObject jsonObject) throws Exception {
                                try{
                                    if(jsonObject.getBoolean("Result")){
                                        // Source is kept in historyData for historySuccessHandler
                                        // to apply and for submitHistory to post.
                                        historyData = jsonObject.getJSONObject("Source");
                                        historySuccessHandler.sendMessage(new Message());
                                    }else{
                                        title = jsonObject.getString("Message");
                                        errorHandler.sendMessage(new Message());
                                    }
                                }catch (Exception e){
                                    title = e.getMessage();
                                    errorHandler.sendMessage(new Message());
                                }
                            }

                            @Override
                            protected void onError(String errorMessage, int errorCode) {
                                try{
                                    title = errorMessage;
                                }catch (Exception e){
                                    title = e.getMessage();
                                }finally {
                                    errorHandler.sendMessage(new Message());
                                }
                            }
                        }
                );
            }
        }catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        } finally {
        }
    }

    /**
     * 提交历史单据
     */
    private void submitHistory() {
        // Same checks and confirmation as submitOrder, but it posts to the history endpoint and
        // returns nothing.
        try{
            //是否选人
            JSONArray works = userInfo.getJSONArray("Work");
            boolean hasUser = false;
            for(int i=0;i<works.size();i++){
                if(works.getJSONObject(i).getJSONArray("User").size()>0){
                    hasUser = true;
                    break;
                }
            }
            if(!hasUser){
                PSDUtils.createTipDialog(getContext(), "请选择人员");
                busy = false;
                return ;
            }
            //是否通过验证
            if(!infoFragment.checkInput()){
                busy = false;
                return ;
            }
            //是否通过验证
            String tagMessage = "是否提交?";
            if(!infoFragment.checkQuantityWithinSurplus()){
                tagMessage = "进储罐重量(吨) + 进桶重量(吨) 大于 剩余重量(吨)\r\n是否继续提交?";
            }

            DialogLoader.getInstance().showConfirmDialog(getContext(),tagMessage,getString(R.string.lab_yes),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    Main.this.dialog = PSDUtils.createTipDialog(getContext(),"正在提交,请稍等...");

                    JSONObject postData = new JSONObject();
                    postData.put("Sender",getUserInfo());
                    // The memo is written into the stored Main, so the record's own Main is posted
                    // with only the memo taken from the form; the change stays in historyData
                    // until it is cleared.
                    historyData.getJSONObject("Main").put("cMemo",infoFragment.txtMemo.getContentText());
                    postData.put("Main",historyData.getJSONObject("Main"));
                    // Detail is built from the current form and then given the loaded record's
                    // Detail ID, tying the post to that record.
                    postData.put("Detail", infoFragment.buildDetailData());
                    postData.getJSONObject("Detail").put("ID", historyData.getJSONObject("Detail").getString("ID"));
                    // This is the Work array that historySuccessHandler copied from the record,
                    // with any edits made since.
                    postData.put("Work",userInfo.getJSONArray("Work"));

                    httpApi.postWithHeaders("api/RdrecordIn01New/actionhistory",
                            httpApi.getAuthHeaders(),
                            postData,
                            new HttpApi.HttpListener() {

                                @Override
                                protected void onSuccess(JSONObject jsonObject) throws Exception {
                                    try{
                                        if(jsonObject.getBoolean("Result")){
                                            submitSuccessHandler.sendMessage(new Message());
                                        }else{
                                            title = jsonObject.getString("Message");
                                            errorHandler.sendMessage(new Message());
                                        }
                                    }catch (Exception e){
                                        title = e.getMessage();
                                        errorHandler.sendMessage(new Message());
                                    }
                                }

                                @Override
                                protected void onError(String errorMessage, int errorCode) {
                                    try{
                                        title = errorMessage;
                                    }catch (Exception e){
                                        title = e.getMessage();
                                    }finally {
                                        errorHandler.sendMessage(new Message());
                                    }
                                }
                            }
                    );
                }
            },getString(R.string.lab_no),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // No sends nothing and clears busy.
                    dialog.dismiss();
                    busy = false;
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        } finally {
        }
    }

    /**
     * 初始化拓展性
     */
    private void initExtra() {

    }
}
