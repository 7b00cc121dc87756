/*
 * Runs a two-tab page for unloading a tanker into a tank. A scanned order code is sent to the
 * server, and the reply fills the order tab, the dispatch-list tab and a multi-select tag list of
 * candidate workers. Ticking and unticking tags adds and removes rows in the dispatch list, and
 * deleting a row unticks its tag. Submitting asks for confirmation, then posts order, detail and
 * worker JSON. HTTP callbacks only store a result in orderData or errorMessage and send an empty
 * Message to a Handler. The Handler then updates the views and the two child fragments.
 */
package com.syleza.psd.fragment.news;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.XHSelectUserAdapterTag;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.service.CacheDataManager;
import com.syleza.psd.service.HttpApi;
import com.syleza.psd.service.ScanManager;
import com.syleza.psd.utils.PSDUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

@Page(name="卸槽车进罐old")
public class XHFragment01 extends BaseFragment{
    /**
     * One PageInfo per candidate worker, whose params hold that worker's JSON. It is kept
     * index-for-index with the tags in _userMultiSelect, so a tag position is also an index into
     * this list.
     */
    public List<PageInfo> pageInfos;
    @BindView(R.id.panel_detail_menus)
    BottomNavigationView _menuDetail;
    @BindView(R.id.panel_select_user_menus)
    BottomNavigationView _menuUser;
    @BindView(R.id.panel_detail)
    LinearLayout _panelDetail;
    @BindView(R.id.panel_select_user)
    LinearLayout _panelSelect;
    @BindView(R.id.user_multi_select)
    FlowTagLayout _userMultiSelect;
    @BindView(R.id.panel_detail_tab)
    TabLayout tabLayout;
    @BindView(R.id.panel_detail_view_pager)
    ViewPager viewPager;

    private ScanManager scanManager;
    private XHFragment01_User userFragment;
    private XHFragment01_Info infoFragment;
    private BaseFragment[] fragments = null;
    private Boolean reloadOrder = false;
    /**
     * The "source" object from the last successful getorder reply. It is written in the HTTP
     * callback and read by loadOrderHandler, because the Message sent carries no payload.
     */
    private JSONObject orderData;
    private XHSelectUserAdapterTag userAdapter;
    private MaterialDialog loadingDialog;

    /**
     * The text the next errorHandler message will show. Load and submit callbacks share it, so the
     * last writer before the message is handled wins.
     */
    private String errorMessage = "";
    private HttpApi httpApi = new HttpApi();

    /**
     * Each step sits inside one try whose exceptions are ignored, so super.onDestroy() in finally
     * runs however far the clean-up gets.
     */
    @Override
    public void onDestroy() {
        try {
            scanManager = null;
            loadingDialog = null;
            orderData = null;
            infoFragment = null;
            userFragment = null;
            _userMultiSelect.clearTags();
            pageInfos = null;
            fragments = null;
            httpApi = null;
            errorMessage = "";
            clearAll();
        } catch (Exception ex) {
        } finally {
            super.onDestroy();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_xh1;
    }

    @Override
    protected void initViews() {
        // The child fragments are created before the listeners that reach into them, and before
        // being handed to the FragmentAdapter below.
        try {
            scanManager = new ScanManager();
            infoFragment = new XHFragment01_Info();
            userFragment = new XHFragment01_User();
            // Row clicks in the dispatch list come here. Each row's view tag holds its position as
            // text, which indexes userFragment.pageInfos.
            userFragment.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int position = Integer.parseInt(view.getTag().toString());
                        // A row whose params do not parse to an object gets no dialog. After
                        // confirmation, the matching tag is unticked first, then the row is
                        // removed at the same position.
                        JSONObject data = JSONObject.parseObject(userFragment.pageInfos.get(position).getParams());
                        if(data != null){
                            DialogLoader
                                    .getInstance()
                                    .showConfirmDialog(getContext(), "是否删除?",
                                            getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    resetUserSelection(data);
                                                    userFragment.removeUser(position);
                                                }
                                            },
                                            getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        PSDUtils.createTipDialog(getContext(), ex.getMessage());
                    }
                }
            });
            pageInfos = new ArrayList<>();
            userAdapter = new XHSelectUserAdapterTag(getContext());
            _userMultiSelect.setAdapter(userAdapter);
            _userMultiSelect.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
            // The listener gets the tapped position and the full selected list. The loop checks
            // whether the tapped position is still in that list, i.e. whether this tap ticked or
            // unticked the tag.
            _userMultiSelect.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                    if(selectedList != null){
                        final int size = selectedList.size();
                        boolean selected = false;
                        for(int i = 0; i < size; i++){
                            if(position == selectedList.get(i)){
                                selected = true;
                                break;
                            }
                        }

                        // keep the dispatch list in step with the tag selection
                        JSONObject jsonObject = JSONObject.parseObject(pageInfos.get(position).getParams());
                        jsonObject.put("cQuantity", 0);
                        if(selected){
                            // cPersonKey is the identity check, so ticking a worker who is already
                            // listed adds no second row.
                            if(!userFragment.findUserByKey(jsonObject.getString("cPersonKey"))){
                                userFragment.pageInfos.add(new PageInfo("info","info", jsonObject.toJSONString(), CoreAnim.slide,R.drawable.ic_menu_settings));
                                // The PageInfo just appended is also handed to the user fragment's
                                // adapter so the new row is displayed.
                                userFragment.addUserAdapter.addItem(userFragment.pageInfos.get(userFragment.pageInfos.size() - 1));
                            }
                        } else {
                            if(userFragment.findUserByKey(jsonObject.getString("cPersonKey"))){
                                // On untick, the row is removed only when findUserByKey reports a
                                // match, at the index the user fragment returns from
                                // getSelectedIndex().
                                userFragment.removeUser(userFragment.getSelectedIndex());
                            }
                        }
                    }
                }
            });

            FragmentAdapter adapter = new FragmentAdapter<>(getChildFragmentManager());
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // titles and fragments are parallel arrays. Index 0 is the order and index 1 the
            // dispatch list, and getTabAt(1) calls elsewhere rely on that order.
            String[] titles = {"单据", "派工"};
            // The tab titles and the fragments are matched by position in this loop, so both
            // arrays must keep the same length and order.
            fragments = new BaseFragment[]{infoFragment, userFragment};
            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
                adapter.addFragment(fragments[i], titles[i]);
            }
            // With two tabs this is 1, so the ViewPager keeps the other page alive. The info and
            // user fragments' views stay in place while their tab is hidden.
            viewPager.setOffscreenPageLimit(titles.length - 1);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            // Listener for the detail panel's bottom menu. A non-empty order code in the info tab
            // is the sign that an order has been loaded, so selecting workers and submitting both
            // wait for it. Returning false leaves the tapped item unmarked.
            _menuDetail.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    reloadOrder = false;
                    switch (item.getItemId()){
                        case R.id.menu_detail_clear:
                            clearAll();
                            break;
                        case R.id.menu_detail_select_user:
                            if(infoFragment.getCode().length() > 0){
                                _panelDetail.setVisibility(View.GONE);
                                _panelSelect.setVisibility(View.VISIBLE);
                            } else {
                                PSDUtils.createTipDialog(getContext(), "请先扫描采购订单" );
                            }
                            break;
                        case R.id.menu_detail_action:
                            if(infoFragment.getCode().length() > 0){
                                // "1" is passed on as cState in the main JSON by buildMainJson.
                                submitOrder("1");
                            } else {
                                PSDUtils.createTipDialog(getContext(), "请先扫描采购订单" );
                            }
                            break;
                    }
                    return false;
                }
            });

            // Going back from the worker panel reopens the detail panel on tab 1, so the dispatch
            // list just edited through the tags is what shows.
            _menuUser.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    if(item.getItemId() == R.id.menu_select_back){
                        _panelSelect.setVisibility(View.GONE);
                        tabLayout.getTabAt(1).select();
                        _panelDetail.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });

            // Only codes containing the "||pupo|" marker are taken as orders. Any other scan
            // blanks the order code and shows a tip, which also blocks selecting workers and
            // submitting until a valid code is scanned.
            super.setScanCallBack(new ScanCallBack() {
                @Override
                public void onScanned(String code) {
                    if(code.contains("||pupo|")){
                        // When an order is already on screen, the new one replaces it only after
                        // the user confirms. Otherwise it is loaded straight away.
                        if(infoFragment.getCode().length() > 0){
                            DialogLoader
                                    .getInstance()
                                    .showConfirmDialog(getContext(), "已经扫描单据,是否重新加载?",
                                            getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    reloadOrder = true;
                                                    dialog.dismiss();
                                                    // The raw scanned text is not passed on. loadOrder
                                                    // receives it base64-encoded.
                                                    loadOrder(PSDUtils.base64Encode(code));
                                                }
                                            },
                                            getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    reloadOrder = false;
                                                    dialog.dismiss();
                                                }
                                            });
                        } else {
                            loadOrder(PSDUtils.base64Encode(code));
                        }
                    } else {
                        reloadOrder = false;
                        infoFragment.setCode("");
                        PSDUtils.createTipDialog(getContext(), "请扫描正确二维码!");
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /**
     * Called when a dispatch row is deleted, to untick that worker's tag. It walks the currently
     * ticked positions, blanks cQuantity in the pageInfos entry whose cPersonKey matches item, and
     * ticks the rest again. For example, ticked [0, 2, 3] with a match at 2 leaves [0, 3].
     */
    public void resetUserSelection(JSONObject item){
        try {
            // Nothing is changed when no tag is ticked, or when getSelectedPositions returns null.
            List<Integer> list = userAdapter.getSelectedPositions();
            if(list != null && list.size() > 0){
                int size = list.size();
                JSONObject jsonObject = null;
                List<Integer> positions = new ArrayList<>();
                for(int  i = 0; i < size; i++){
                    int index = list.get(i);
                    jsonObject = JSONObject.parseObject(pageInfos.get(index).getParams());
                    // item must carry a cPersonKey. Every ticked entry's params must hold one too,
                    // or equals is called on null and the catch shows the message.
                    if(jsonObject.getString("cPersonKey").equals(item.getString("cPersonKey"))){
                        jsonObject.put("cQuantity","");
                        // The edited JSON is written back into pageInfos, because the object
                        // parsed above is a separate copy.
                        pageInfos.get(index).setParams(jsonObject.toString());
                    } else {
                        positions.add(index);
                    }
                }
                if(positions.size() > 0){
                    _userMultiSelect.setSelectedPositions(positions);
                } else {
                    // Instead of an empty list, a single -1 is passed, as loadOrderHandler also
                    // does. No tag has that index, so it stands for "none ticked".
                    positions.add(-1);
                    _userMultiSelect.setSelectedPositions(positions);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /**
     * Fetches one order by its encoded code. A result of true stores "source" for
     * loadOrderHandler. A result of false, an exception while reading the reply, or a transport
     * error all set errorMessage and go to errorHandler. View updates are left to those Handlers
     * rather than done in the callback.
     */
    private void loadOrder(final String code) {
        try {
            httpApi.getPath("api/RdrecordIn01/getorder", code, httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject res) throws Exception {
                    try {
                        if (res.getBoolean("result")) {
                            orderData = res.getJSONObject("source");
                            loadOrderHandler.sendMessage(new Message());
                        } else {
                            errorMessage = res.getString("message");
                            errorHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        errorMessage = ex.getMessage();
                        errorHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String msg, int retCode) {
                    try {
                        errorMessage = msg;
                    } catch (Exception ex) {
                        errorMessage = ex.getMessage();
                    } finally {
                        errorHandler.sendMessage(new Message());
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /**
     * Checks run in a fixed order: info-tab input first, then that workers are chosen. A missing
     * worker opens the selection panel on the dispatch tab. It returns false when a check stops
     * it, and true once the confirmation dialog has been shown, whatever the answer.
     */
    private boolean submitOrder(String state){
        try {
            if(!infoFragment.isInputValid()){
                reloadOrder = false;
                return false;
            }
            if(!userFragment.checkUsersSelected()){
                tabLayout.getTabAt(1).select();
                _panelDetail.setVisibility(View.GONE);
                _panelSelect.setVisibility(View.VISIBLE);
                reloadOrder = false;
                return false;
            }

            String strConfirm = "是否提交?";
            // A weight above the remaining quantity does not block submission. It only changes the
            // confirmation text.
            if(!infoFragment.isWeightWithinSurplus()){
                strConfirm = "本次卸车重量 大于 剩余重量\r\n是否继续提交?";
            }
            DialogLoader
                    .getInstance()
                    .showConfirmDialog(getContext(),strConfirm,
                    getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The request JSON is built only after the user confirms, so edits
                            // made while the dialog was open are included.
                            loadingDialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");
                            JSONObject main = infoFragment.buildMainJson(state);
                            JSONObject detail = infoFragment.buildDetailJson();
                            // splitQuantity is called after buildDetailJson, so detail already
                            // holds this submission's weight and quantity when passed in.
                            JSONArray users = userFragment.splitQuantity(detail);
                            // The body sent has four keys: info from the scan manager, main,
                            // detail and user.
                            JSONObject json = new JSONObject();
                            json.put("info", scanManager.buildUserJson());
                            json.put("main", main);
                            json.put("detail", detail);
                            json.put("user", users);
                            httpApi.postWithHeaders("api/RdrecordIn01/action", httpApi.getAuthHeaders(), json, new HttpApi.HttpListener() {
                                @Override
                                protected void onSuccess(JSONObject data) throws Exception {
                                    try {
                                        if (data.getBoolean("result")) {
                                            // Success carries nothing back. submitHandler
                                            // dismisses the loading dialog and resets the form.
                                            submitHandler.sendMessage(new Message());
                                        } else {
                                            errorMessage = data.getString("message");
                                            errorHandler.sendMessage(new Message());
                                        }
                                    } catch (Exception ex) {
                                        errorMessage = ex.getMessage();
                                        errorHandler.sendMessage(new Message());
                                    }
                                }

                                @Override
                                protected void onError(String msg, int retCode) {
                                    try {
                                        errorMessage = msg;
                                    } catch (Exception ex) {
                                        errorMessage = ex.getMessage();
                                    } finally {
                                        errorHandler.sendMessage(new Message());
                                    }
                                }
                            });
                        }
                    },
                    getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            reloadOrder = false;
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
        return true;
    }

    /**
     * Resets both tabs and the cache and returns to the order tab. Any exception is ignored, so a
     * partly cleared form shows no message.
     */
    private void clearAll(){
        try {
            infoFragment.clearFields();
            userFragment.clearUsers();
            tabLayout.getTabAt(0).select();
            CacheDataManager.clearCache(getContext());
        } catch (Exception ex) {}
    }

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that creates the
     * fragment. Messages sent from the HTTP callbacks are handled there.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply handled after the page has gone has no page left to show it on.
            if (!isAdded()) return;
            try{
                // loadingDialog was set in the confirm handler before the post, so it is normally
                // present here.
                loadingDialog.dismiss();
                clearAll();
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    /**
     * Rebuilds the page from orderData. The info tab comes from main and detail, the dispatch list
     * from "person", and the tags plus pageInfos from "user", in the same order so indexes match.
     * Workers flagged cIsSelected start ticked. For example, three users with only index 1 flagged
     * gives three tags with [1] ticked, and none flagged gives [-1].
     */
    private Handler loadOrderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                infoFragment.fillFields(orderData);
                userFragment.setUsers(orderData.getJSONArray("person"));
                // pageInfos and the adapter's items are cleared together so a reload does not
                // leave old workers at the front of either list.
                pageInfos.clear();
                userAdapter.clearItems();
                List<Integer> selectedPositions = new ArrayList<>();
                List<String> tagNames = new ArrayList<>();
                JSONArray array = orderData.getJSONArray("user");
                if(array != null && array.size()> 0){
                    for (int i = 0; i < array.size(); i++) {
                        pageInfos.add(new PageInfo("info", "info",
                                array.get(i).toString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                        tagNames.add(array.getJSONObject(i).getString("cPersonName"));
                        // Each "user" element must carry cIsSelected. getBoolean on a missing key
                        // lands in the catch, and the tags gathered so far are then never added.
                        if(array.getJSONObject(i).getBoolean("cIsSelected")){
                            selectedPositions.add(i);
                        }
                    }
                }
                if(selectedPositions.size() < 1){
                    selectedPositions.add(-1);
                }
                userAdapter.addTags(tagNames);
                userAdapter.setSelectedPositions(selectedPositions);
                // Switches back to the order tab so the freshly loaded order is what the user
                // sees.
                tabLayout.getTabAt(0).select();
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    /**
     * Shows whatever errorMessage holds when the message is handled, not a copy made when it was
     * sent.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try{
                PSDUtils.createTipDialog(getContext(), errorMessage);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
}
