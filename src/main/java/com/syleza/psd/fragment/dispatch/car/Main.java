/*
 * Runs the truck-loading dispatch screen. Five child pages sit in a ViewPager with matching tabs,
 * and a bottom menu drives scanning, clearing and submitting. A scanned or typed code goes through
 * loadOrder, which puts the order JSON into the inherited userInfo. loadSuccessHandler then hands
 * that order to every child page. Checkbox listeners write each person's selection back into
 * userInfo, and submitDispatch sends the ticked people together with the bucket quantities. The
 * inherited busy flag is set when an action starts and is cleared by each result handler, by reset
 * or by a cancelled dialog, so a new menu action cannot start while one is pending.
 */
package com.syleza.psd.fragment.dispatch.car;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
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
import com.xuexiang.xui.widget.dialog.DialogLoader;

/**
 * 装厢车
 */
@Page(name = "装厢车")
public class Main extends BaseFragment {
    /*  底部菜单 */
    @BindView(R.id.main_menu) BottomNavigationView mainMenu;

    /*  视图滑动控件 */
    @BindView(R.id.psd_view_pager) ViewPager viewPager;

    /*  选项卡控件 */
    @BindView(R.id.psd_tab_layout) TabLayout tabLayout;

    /*  发货单面板 */
    @BindView(R.id.panelOrder) LinearLayout _panelOrder;
    /*  配方人员面板 */
    @BindView(R.id.panelRecipeUser) LinearLayout _panelRecipeUser;

    /*  碎片数组 */
    private BaseFragment[] fragments = null;
    /*  基本信息界面 */
    private Info info;
    /*  配方界面 */
    private Recipe recipe;
    /*  桶界面 */
    private Bucket bucket;
    /*  叉车司机 */
    private UserList forkliftUsers;
    /*  搬运人员 */
    private UserList otherUsers;

    /**
     * 初始化
     */
    @Override
    protected void initViews() {
        try{
            // All five child pages are created first, because the listeners below, reset and the
            // load handler all call into them.
            info = new Info(); bucket = new Bucket(); recipe = new Recipe();
            forkliftUsers = new UserList(); otherUsers = new UserList();

            /*  人员选择事件 */
            forkliftUsers.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The checkbox tag holds its row position, which indexes userInfo's
                    // ForkliftUser array. This works because the driver list is loaded from that
                    // same array in the same order. For example, tag 2 sets cIsSelected on the
                    // third driver, and selectedItems reads that flag when the order is submitted.
                    int keyno = Integer.parseInt(compoundButton.getTag().toString());
                    userInfo.getJSONArray("ForkliftUser").getJSONObject(keyno).put("cIsSelected", b);
                }
            });
            /*  人员点击事件 */
            forkliftUsers.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each name label's tag holds the checkbox of its row. Tapping the name
                    // therefore toggles the box, which fires the selection listener above.
                    CheckBox selectBox = (CheckBox)view.getTag();
                    selectBox.setChecked(!selectBox.isChecked());
                }
            });
            /*  人员选择事件 */
            otherUsers.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Same scheme as the driver list, but it indexes the OtherUser array.
                    int keyno = Integer.parseInt(compoundButton.getTag().toString());
                    userInfo.getJSONArray("OtherUser").getJSONObject(keyno).put("cIsSelected", b);
                }
            });
            /*  人员点击事件 */
            otherUsers.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox selectBox = (CheckBox)view.getTag();
                    selectBox.setChecked(!selectBox.isChecked());
                }
            });

            /*  适配器 */
            FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            final String[] fragmentTitles = new String[]{"单据", "桶", "配方", "叉车", "搬运"};
            fragments = new BaseFragment[]{info, bucket, recipe, forkliftUsers, otherUsers};
            // Titles and fragments are paired by index, so both arrays must keep the same length
            // and order.
            for (int i = 0; i < fragmentTitles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(fragmentTitles[i]));
                fragmentAdapter.addFragment(fragments[i], fragmentTitles[i]);
            }
            // A limit of 4 keeps every other page alive. Their views therefore survive tab
            // switches, and reset and the load handler can fill pages that are not on screen.
            viewPager.setOffscreenPageLimit(fragmentTitles.length - 1);
            viewPager.setAdapter(fragmentAdapter);
            // Rebuilds the tabs from the adapter's page titles and links tab taps with page
            // swipes.
            tabLayout.setupWithViewPager(viewPager);

            /*  底部菜单控件 */
            mainMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem menuItem) {
                    int itemId = menuItem.getItemId();
                    // busy: while a dialog, load or submit is pending,
                    // further menu taps are ignored. Every path must clear it again, or the menu
                    // stays locked.
                    if(busy) return false;
                    busy = true;
                    switch (itemId){
                        /*  扫描菜单  */
                        case R.id.menu_scan:
                            // The scan flow manages busy on its own, so the lock is released at
                            // once.
                            busy = false;
                            OnStartScanQRCode();
                            break;
                        /*  清除菜单  */
                        case R.id.menu_clear:
                            // The lock is released before the dialog opens. Yes goes through reset
                            // and No clears busy itself.
                            busy = false;
                            DialogLoader.getInstance().showConfirmDialog(getContext()
                                    , "是否清空内容?"
                                    , getString(R.string.lab_yes)
                                    , (dialog, which) -> {
                                        dialog.dismiss();
                                        // reset also clears the busy flag.
                                        reset();
                                    }
                                    , getString(R.string.lab_no)
                                    , (dialog, which) -> {
                                        dialog.dismiss();
                                        busy = false;
                                    }
                            );
                            break;
                        /*  保存菜单  */
                        case R.id.menu_action:
                            // States 0 and 1 can be submitted after a confirmation. States 2 and 3
                            // only show the state text and release the lock.
                            int state = info.getState();
                            switch (state){
                                case 0:
                                case 1:
                                    DialogLoader.getInstance().showConfirmDialog(getContext()
                                            , "是否提交?"
                                            , getString(R.string.lab_yes)
                                            , (dialog, which) -> {
                                                dialog.dismiss();
                                                // Control of busy passes to submitDispatch. Its
                                                // handlers or its own early returns clear the flag.
                                                submitDispatch();
                                            }
                                            , getString(R.string.lab_no)
                                            , (dialog, which) -> {
                                                dialog.dismiss();
                                                busy = false;
                                            }
                                    );
                                    break;
                                case 2:
                                case 3:
                                    PSDUtils.createTipDialog(getContext(), info.getStateText());
                                    busy = false;
                                    break;
                            }
                            break;
                    }
                    // Returning false leaves the tapped item unhighlighted, so the menu behaves as
                    // a row of buttons.
                    return false;
                }
            });

            /*  单据号查询事件 */
            info.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = info.getDLCode();
                    // Typed codes skip the SA01 marker check that scanned codes get. Any non-empty
                    // text is loaded as entered.
                    if(text.length() > 0)
                        loadOrder(text);
                    else
                        PSDUtils.createTipDialog(getContext(), "请输入单据号");
                }
            });

            /*  扫描输入事件 */
            super.setScanCallBack(new ScanCallBack() {
                /**
                 * @param code 扫描结果
                 */
                @Override
                public void onScanned(final String code) {
                    // Only codes that contain this marker count as a document. Any other scan
                    // clears the code field and shows an error.
                    if(code.contains("||SA01|")) {
                        // If a document is already shown, the user must confirm before it is
                        // replaced.
                        if(info.getDLCodeText().length() > 0) {
                            DialogLoader.getInstance().showConfirmDialog(getContext()
                                    , "已经扫描单据,是否重新加载?"
                                    , getString(R.string.lab_yes)
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The menu stays locked until one of the load handlers
                                            // clears busy.
                                            busy = true;
                                            dialog.dismiss();
                                            loadOrder(code);
                                        }
                                    }
                                    , getString(R.string.lab_no)
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            busy = false;
                                            dialog.dismiss();
                                        }
                                    }
                            );
                        } else {
                            loadOrder(code);
                        }
                    } else {
                        busy = false;
                        info.setDLCode("");
                        PSDUtils.createTipDialog(getContext(), "请扫描正确二维码!");
                    }
                }
            });
        }catch (Exception ex){}
    }

    /**
     * 注销事件
     */
    @Override
    public void onDestroy() {
        try{
            // userInfo and the helpers are dropped before the reset. The child screens are dropped
            // only after it, since reset still needs them.
            scanManager = null; dialog = null; userInfo = null; fragments = null; httpApi = null; title = "";
            // reset still clears the child pages here. Its own try absorbs any failure from the
            // fields that were nulled just before it.
            this.reset();
            info = null; recipe = null; bucket = null; otherUsers = null; forkliftUsers = null;
        }catch (Exception ex){
        }finally {
            // Runs in finally, so the cache is cleared and the base class is destroyed even if the
            // steps above throw.
            CacheDataManager.clearAllCache(getContext());
            super.onDestroy();
        }
    }

    /**
     * 初始化
     */
    private void reset(){
        // The steps run in order inside one try. If one step throws, the steps after it are
        // skipped without a message.
        try{
            busy = false;
            info.clear();
            recipe.clear();
            // Only the entered quantities are cleared; the bucket page itself stays in place.
            bucket.clearQuantities();
            otherUsers.clear();
            forkliftUsers.clear();
            // Goes back to the first tab so the cleared document page is in view.
            tabLayout.getTabAt(0).select();

            CacheDataManager.clearAllCache(this.getContext());
        }catch (Exception ex){ }
    }

    /**
     * 加载单据
     * @param code 单据号或扫描内容
     */
    private void loadOrder(String code){
        // The scanned text contains '|' characters, so it is sent as one encoded value in the
        // request path.
        final String recCode = PSDUtils.base64Encode(code);
        // With loading, the order comes from pendingData instead of the server and goes
        // through the same success handler.
        if(loading){
            dialog = PSDUtils.createTipDialog(getContext(), "正在加载,请稍等...");
            userInfo = JSONObject.parseObject(pendingData);
            loadSuccessHandler.sendMessage(new Message());
        } else {
            // The tip dialog is kept in dialog so that whichever handler runs can dismiss it.
            dialog = PSDUtils.createTipDialog(getContext(), "正在加载,请稍等...");
            // These callbacks never touch views. They store the order in userInfo or a message in
            // title, then post to a Handler. That Handler belongs to the thread that created this
            // fragment, and it updates the screen there.
            httpApi.getPath("api/DiapatchchingCar", recCode, httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject json) throws  Exception{
                    try{
                        // A false result carries the server's message to loadErrorHandler. A
                        // missing result or source field throws, and the catch shows the exception
                        // text instead.
                        if(json.getBoolean("result")){
                            userInfo = json.getJSONObject("source");
                            loadSuccessHandler.sendMessage(new Message());
                        }else {
                            title= json.getString("message");
                            loadErrorHandler.sendMessage(new Message());
                        }
                    }catch (Exception ex){
                        title = ex.getMessage(); loadErrorHandler.sendMessage(new Message());
                    }
                }
                @Override
                protected void onError(String msg, int errorCode) {
                    try{
                        title = msg;
                    }catch (Exception ex){
                        title = ex.getMessage();
                    }finally {
                        loadErrorHandler.sendMessage(new Message());
                    }
                }
            });
        }
    }

    /**
     * 提交
     */
    private void submitDispatch(){
        try{
            // Set again because this method is reached from a dialog button, after the menu has
            // already returned.
            busy = true;

            // These locals shadow the fields of the same name. They hold only the entries whose
            // box is ticked.
            JSONArray forkliftUsers = selectedItems("ForkliftUser");
            JSONArray otherUsers = selectedItems("OtherUser");
            // At least one person from either list is required. For example, 0 drivers and 2
            // porters gives 2 and passes, while 0 and 0 stops here with a tip.
            if((forkliftUsers.size() + otherUsers.size()) < 1){
                dialog = PSDUtils.createTipDialog(getContext(), "请选择人员");
                busy = false;
                return;
            }

            dialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");

            // The sender is read from the stored login code and name, which default to empty text.
            Config config = Config.open("application");
            JSONObject sender = new JSONObject();
            sender.put("cUserCode", config.getString("userinfo_code", ""));
            sender.put("cUserName", config.getString("userinfo_name", ""));

            JSONObject submitData = new JSONObject();
            submitData.put("Sender", sender);
            // Info is taken unchanged from the loaded order, while buckets come from the values
            // currently entered on the bucket page.
            submitData.put("Info", userInfo.getJSONObject("Info"));
            submitData.put("Bucket", bucket.getQuantities());
            submitData.put("ForkliftUser", forkliftUsers);
            submitData.put("OtherUser", otherUsers);

            config.clear();

            submitData.toString();

            // Same handler pattern as loadOrder. On success, submitSuccessHandler empties the
            // whole screen.
            httpApi.postWithHeaders("api/DiapatchchingCar/Action", httpApi.getAuthHeaders(), submitData, new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject json) throws Exception {
                    try{
                        if (json.getBoolean("result")) {
                            submitSuccessHandler.sendMessage(new Message());
                        }else {
                            title = json.getString("message");
                            submitErrorHandler.sendMessage(new Message());
                        }
                    }catch (Exception ex){
                        title = ex.getMessage();
                        submitErrorHandler.sendMessage(new Message());
                    }
                }
                @Override
                protected void onError(String msg, int errorCode) {
                    try{
                        title = msg;
                    } catch (Exception ex){
                        title = ex.getMessage();
                    } finally {
                        submitErrorHandler.sendMessage(new Message());
                    }
                }
            });
        }catch (Exception ex){
            // Any failure before the request releases the lock and shows the exception message.
            // One example is an order that was never loaded, so userInfo is null.
            busy = false;
            PSDUtils.createTipDialog(this.getContext(), ex.getMessage());
        }
    }

    /**
     * 获取选定项目
     * @param source 人员数据源
     */
    private JSONArray selectedItems(String source){
        // Walks the named array in order and clones every entry whose cIsSelected is true.
        JSONArray returnValue = new JSONArray();
        try{
            JSONArray usersArray = userInfo.getJSONArray(source);
            int counter = usersArray.size(); int i = 0;
            while (i < counter){
                // fastjson returns null when cIsSelected is missing, and unboxing that null
                // throws. The exception is passed on to the catch in submitDispatch.
                if(usersArray.getJSONObject(i).getBoolean("cIsSelected"))
                    returnValue.add(usersArray.getJSONObject(i).clone());
                i += 1;
            }
        }catch (Exception ex){ throw ex; }
        return returnValue;
    }

    /**
     * 提交成功事件
     */
    private Handler submitSuccessHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the page is closed has no page left to show it on.
            if (!isAdded()) return;
            try{
                // userInfo is dropped before reset, so the emptied screen has no order left behind
                // it.
                userInfo = null; dialog.dismiss(); busy = false;
                reset();
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            }catch (Exception ex){
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    /**
     * 提交错误事件
     */
    private Handler submitErrorHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try{
                // The loaded order and the selections stay in place, so the user can retry after
                // reading the message held in title.
                dialog.dismiss(); busy = false;
                PSDUtils.createTipDialog(getContext(), title);
            }catch (Exception ex){
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    
    /**
     * 加载成功事件
     */
    private Handler loadSuccessHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try{
                // reset runs first so rows from an earlier order never mix with the new one. It
                // also clears busy.
                busy = false ; reset();
                // When there is no order object, every page stays empty and only the loading tip
                // is closed.
                if(userInfo != null){
                    /*  赋值 */
                    info.fillData(userInfo.getJSONObject("Info"));
                    recipe.loadItems(userInfo.getJSONArray("Recipe"));
                    bucket.setQuantities(userInfo.getJSONArray("Bucket"));
                    forkliftUsers.loadUsers(userInfo.getJSONArray("ForkliftUser"));
                    otherUsers.loadUsers(userInfo.getJSONArray("OtherUser"));

                    // Only order types 01 and 02 are accepted here. Any other type is still filled
                    // in, but the user gets a warning that it is not a truck-loading order.
                    if(info.getOrderType().equals("01") || info.getOrderType().equals("02")) {
                        /*  单据状态为 2 或 3 时提示状态信息 */
                        int state = info.getState();
                        // These are the same states that the save menu refuses to submit.
                        if(state == 2 || state == 3)
                            PSDUtils.createTipDialog(getContext(), info.getStateText());
                    } else {
                        PSDUtils.createTipDialog(getContext(), "送货单 不是 装厢车,请检查!");
                    }
                }
                // Dismissed last, so the loading tip stays open until every page is filled.
                dialog.dismiss();
            }catch (Exception ex){
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    /**
     * 加载错误事件
     */
    private Handler loadErrorHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try{
                // Earlier page content is left untouched; only the tip closes and the lock is
                // released.
                dialog.dismiss();
                busy = false ;
                PSDUtils.createTipDialog(getContext(), title);
            }catch (Exception ex){
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    /**
     * 将要显示布局id
     */
    @Override
    protected int getLayoutId() { return R.layout.xq_dispatch_main;  }
}
