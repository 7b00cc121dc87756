/*
 * Drives a two-tab screen: scanning a QR code that contains a fixed marker loads an order over
 * HTTP, the order fills the document tab and the dispatch tab, and a multi-select tag list picks
 * the people who share the job. HTTP callbacks touch no views: they store their result in
 * orderData or errorMessage and post an empty Message to loadHandler, submitHandler or
 * errorHandler, and those handlers update the screen. initViews must run before any scan, tag or
 * menu event, because it creates infoFragment, userFragment, pageInfos and userSelectAdapter,
 * which the handlers and listeners use. Position x in pageInfos always matches tag position x in
 * userSelectAdapter, and removeUser and the tag listener rely on that.
 */
package com.syleza.psd.fragment.news;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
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
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

@Page(name = "卸槽车进桶old")
public class XHFragment02 extends BaseFragment {

    /**
     * Returns the layout that holds the two panels, the two bottom menus, the tag layout, the tab
     * layout and the view pager bound below.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.xq_xh2;
    }

    @BindView(R.id.panel_select_user)
    LinearLayout _panelSelect;

    @BindView(R.id.panel_detail)
    LinearLayout _panelDetail;

    @BindView(R.id.panel_detail_menus)
    BottomNavigationView _menuDetail;

    @BindView(R.id.panel_select_user_menus)
    BottomNavigationView _menuUser;

    @BindView(R.id.user_multi_select)
    FlowTagLayout _userMultiSelect;

    @BindView(R.id.panel_detail_tab)
    TabLayout tabLayout;

    @BindView(R.id.panel_detail_view_pager)
    ViewPager viewPager;

    /**
     * Holds one PageInfo per element of the order's user array, in the same order as the tags in
     * userSelectAdapter. Each PageInfo keeps that element's JSON string as its params, and the tag
     * listener and removeUser look entries up by tag position.
     */
    public List<PageInfo> pageInfos;
    private ScanManager scanManager;
    private MaterialDialog loadingDialog;

    /**
     * Holds the order from the last successful load. The HTTP callback writes it before posting to
     * loadHandler, which then reads it, so the assignment must come before sendMessage.
     */
    private JSONObject orderData;
    /**
     * Holds the work types from the loaded order. It stays null until a load succeeds, and opening
     * the work-type picker before then ends in that listener's catch, which shows the exception
     * message.
     */
    private JSONArray workTypes;
    private XHFragment02_Info infoFragment;
    private XHFragment02_User userFragment;
    private XHSelectUserAdapterTag userSelectAdapter;

    private Boolean isLoading = false;
    /**
     * Holds the text errorHandler shows. Each HTTP callback sets it just before posting to
     * errorHandler.
     */
    private String errorMessage = "";

    private HttpApi httpApi = new HttpApi();

    /**
     * Holds the child pages in tab order, matching the titles array built in initViews.
     */
    private BaseFragment[] fragments = null;

    /**
     * Handler() with no Looper argument binds to the Looper of the thread that builds the
     * fragment. The HTTP callbacks post here so that the view work runs on that thread.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply handled after the page has gone has no page left to show it on.
            if (!isAdded()) return;
            try {
                isLoading = false;
                //提示提交成功,并清空缓存
                loadingDialog.dismiss();
                clearAll();
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    private Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                isLoading = false;
                //加载第一个界面,初始化列表
                infoFragment.loadData(orderData);
                //初始化联合用户/员工列表
                userFragment.loadUsers(orderData.getJSONArray("person"));
                //配置分工类别
                workTypes = orderData.getJSONArray("worktype");
                //配置联合用户
                pageInfos.clear();
                // The tag list is rebuilt from scratch on each load: pageInfos and the adapter are
                // both emptied, so position x in one still matches position x in the other.
                userSelectAdapter.clearItems();
                List<String> users = new ArrayList<String>();
                List<Integer> selectIndexes = new ArrayList<Integer>();
                //配置联合用户及选中的id
                JSONArray array = orderData.getJSONArray("user");
                if (null != array && array.size() > 0) {
                    for (int x = 0; x < array.size(); x++) {
                        // Each user element becomes a PageInfo that carries its JSON and a tag
                        // that shows cPersonName, both added in the same loop so the indexes stay
                        // aligned. For example, users A, B (cIsSelected true) and C give tags A,
                        // B, C and selected positions [1].
                        pageInfos.add(new PageInfo("info", "info", array.get(x).toString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                        users.add(array.getJSONObject(x).getString("cPersonName"));
                        if (array.getJSONObject(x).getBoolean("cIsSelected")) {
                            selectIndexes.add(x);
                        }
                    }
                }

                //加载用户到选择界面
                if (selectIndexes.size() < 1) {
                    // With no preselected user, a list holding only -1 is passed, and -1 matches
                    // no tag position. For example, three users with none selected give [-1].
                    selectIndexes.add(-1);
                }
                userSelectAdapter.addTags(users);
                userSelectAdapter.setSelectedPositions(selectIndexes);

                //设置第一个界面为选中状态
                tabLayout.getTabAt(0).select();

            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    /**
     * Shows errorMessage as written by whichever HTTP callback posted the message.
     */
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                isLoading = false;
                PSDUtils.createTipDialog(getContext(), errorMessage);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }

        }
    };

    /**
     * clearAll runs first because it still uses infoFragment and userFragment, which are
     * nulled next. Exceptions are swallowed so super.onDestroy always runs.
     */
    @Override
    public void onDestroy() {
        try {
            clearAll();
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
        } catch (Exception ex) {
        } finally {
            super.onDestroy();
        }
    }

    /**
     * Creates the child pages and the tag list, wires every listener, and builds the tabs. An
     * exception during setup is shown as a tip dialog, and the steps after it are left unwired.
     */
    @Override
    protected void initViews() {
        try {

            scanManager = new ScanManager();
            infoFragment = new XHFragment02_Info();
            userFragment = new XHFragment02_User();


            //删除用户
            userFragment.setDeleteListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Each row view carries its position in userFragment.pageInfos as its tag,
                        // so the tag must parse as an int. A row whose params do not parse to an
                        // object shows no dialog.
                        int index = Integer.parseInt(view.getTag().toString());
                        final JSONObject object = JSONObject.parseObject(userFragment.pageInfos.get(index).getParams());
                        if (null != object) {
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "是否删除?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming first clears the person from the tag selection by
                                    // cPersonKey through removeUser, then drops row index from the
                                    // dispatch list.
                                    dialog.dismiss();
                                    //标记删除
                                    removeUser(object);
                                    //删除联合用户
                                    userFragment.removeUser(index);
                                }
                            }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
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

            //选择员工分工
            userFragment.setWorkTypeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int index = Integer.parseInt(view.getTag().toString());

                        //选择对应分工
                        BottomSheet.BottomListSheetBuilder builder = new BottomSheet.BottomListSheetBuilder(getActivity())
                                .setTitle("选择员工的分工类型");

                        int len = workTypes.size();
                        for (int x = 0; x < len; x++) {
                            // Each item shows cName and carries "cCode|cName" as its tag, which
                            // the click handler splits back. For example, code W1 and name Driver
                            // give tag W1|Driver, stored as cWorkTypeCode W1 and cWorkTypeName
                            // Driver.
                            builder.addItem(workTypes.getJSONObject(x).getString("cName"), workTypes.getJSONObject(x).getString("cCode") + "|" + workTypes.getJSONObject(x).getString("cName"));
                        }

                        builder.setIsCenter(true)
                                .setOnSheetItemClickListener(new BottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(BottomSheet bottomSheet, View itemView, int position, String tag) {
                                        bottomSheet.dismiss();
                                        //修改分工
                                        JSONObject jsonData = JSONObject.parseObject(userFragment.pageInfos.get(index).getParams());

                                        // Splitting on '|' relies on cCode containing no '|';
                                        // otherwise the code and name land in the wrong fields.
                                        jsonData.put("cWorkTypeCode", tag.split("\\|")[0]);
                                        jsonData.put("cWorkTypeName", tag.split("\\|")[1]);

                                        // The edited JSON replaces the row's params string, and
                                        // the adapter is then told to redraw so the new work type
                                        // shows.
                                        userFragment.pageInfos.get(index).setParams(jsonData.toString());

                                        userFragment.adapter.notifyDataSetChanged();
                                        userFragment.adapter.refreshItems();

                                    }
                                }).build().show();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        PSDUtils.createTipDialog(getContext(), ex.getMessage());
                    }
                }
            });

            //修改水桶数
            userFragment.setPieceListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        int index = Integer.parseInt(view.getTag().toString());
                        final JSONObject jsonData = JSONObject.parseObject(userFragment.pageInfos.get(index).getParams());

                        int oldQuantity = PSDUtils.toInt(jsonData.getString("cPiece"), 0);

                        // An existing cPiece of 0 is prefilled as an empty field, and an input
                        // that converts to 0 is stored back as an empty cPiece, so this dialog
                        // treats 0 and blank the same.
                        new MaterialDialog.Builder(getContext())
                                .title("填写完成桶数")
                                .content("请输入数量")
                                .inputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                                .input("", oldQuantity == 0 ? "" : String.valueOf(oldQuantity), new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence input) {
                                        try {
                                            int newQuantity = PSDUtils.toInt(input.toString(), 0);
                                            jsonData.put("cPiece", newQuantity == 0 ? "" : (newQuantity + ""));
                                            userFragment.pageInfos.get(index).setParams(jsonData.toString());
                                            userFragment.adapter.notifyDataSetChanged();
                                            userFragment.adapter.refreshItems();
                                        } catch (Exception ex) {
                                            PSDUtils.createTipDialog(getContext(), ex.getMessage());
                                        }
                                    }
                                })
                                .show();


                    } catch (Exception ex) {
                        ex.printStackTrace();
                        PSDUtils.createTipDialog(getContext(), ex.getMessage());
                    }
                }
            });


            // Created after the row listeners but before any tag can be tapped; loadHandler fills
            // both the list and the adapter.
            pageInfos = new ArrayList<PageInfo>();
            userSelectAdapter = new XHSelectUserAdapterTag(getContext());

            _userMultiSelect.setAdapter(userSelectAdapter);
            //多选模式
            _userMultiSelect.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
            _userMultiSelect.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
                @Override
                public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                    // selectedList holds all selected positions after the change. If position is
                    // in it, the tag was just selected. If not, it was just deselected; when the
                    // last tag is deselected the list is empty.
                    if (null != selectedList) {
                        //判断当前是否存在于列表中
                        int len = selectedList.size();
                        // exist is true when the tapped position is among the selected ones,
                        // meaning the tag was just checked. For example, tapping tag 2 with
                        // selection [0,2] adds that person, and tapping it again with selection
                        // [0] removes them.
                        boolean exist = false;
                        for (int x = 0; x < len; x++) {
                            if (position == selectedList.get(x)) {
                                exist = true;
                                break;
                            }

                        }

                        // The entry at the tapped position is parsed into a new object with
                        // cQuantity reset to 0, and only that copy goes to the dispatch list; the
                        // params in pageInfos stay unchanged.
                        JSONObject object = JSONObject.parseObject(pageInfos.get(position).getParams());
                        object.put("cQuantity", 0);

                        if (exist) {

                            // Checking by cPersonKey keeps a person already on the dispatch list
                            // from being added twice. The new PageInfo is appended to
                            // userFragment.pageInfos, and that same object is handed to the
                            // adapter.
                            if (!userFragment.findUserIndex(object.getString("cPersonKey"))) {

                                //添加用户到联合配置
                                userFragment.pageInfos.add(new PageInfo("info", "info", object.toJSONString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                                userFragment.adapter.addItem(userFragment.pageInfos.get(userFragment.pageInfos.size() - 1));

                            }

                        } else {
                            //从联合界面删除对应的用户
                            if (userFragment.findUserIndex(object.getString("cPersonKey"))) {
                                // The row removed is the one getSelectedIndex returns right after
                                // the findUserIndex lookup for this person key.
                                userFragment.removeUser(userFragment.getSelectedIndex());
                            }

                        }

                    }
                }
            });

            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            String[] titles = {"单据", "派工"};
            //实例化页面集合
            fragments = new BaseFragment[]{
                    infoFragment,
                    userFragment
            };

            // The titles, the fragments array and the adapter are filled in one loop, so page i
            // shows fragments[i]. getChildFragmentManager ties the pages to this fragment's
            // lifecycle.
            final FragmentAdapter adapter = new FragmentAdapter<>(getChildFragmentManager());
            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
                adapter.addFragment(fragments[i], titles[i]);
            }

            // With two pages, a limit of 1 keeps both pages attached while the user switches tabs.
            viewPager.setOffscreenPageLimit(titles.length - 1);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);


            //顶部功能按钮
            _menuDetail.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    isLoading = false;
                    //处理按钮事件
                    switch (item.getItemId()) {
                        case R.id.menu_detail_select_user:

                            // Both opening the user selection and submitting need a loaded order,
                            // judged by infoFragment's code being non-empty.
                            if (infoFragment.getCode().length() > 0) {
                                //切换至人员选择界面
                                _panelDetail.setVisibility(View.GONE);
                                _panelSelect.setVisibility(View.VISIBLE);
                            } else {
                                PSDUtils.createTipDialog(getContext(), "请先扫描采购订单");
                            }

                            break;
                        case R.id.menu_detail_action:
                            //点击提交

                            //检查订单
                            if (infoFragment.getCode().length() > 0) {
                                //检查数据,提交单据
                                submitOrder("1");
                            } else {
                                PSDUtils.createTipDialog(getContext(), "请先扫描采购订单");
                            }


                            break;
                        case R.id.menu_detail_clear:

                            //清空订单
                            clearAll();

                            break;
                    }

                    // Returning false leaves the tapped item unhighlighted, so the menu works as a
                    // row of action buttons.
                    return false;
                }
            });
            _menuUser.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    if (item.getItemId() == R.id.menu_select_back) {
                        //返回单据界面
                        _panelSelect.setVisibility(View.GONE);
                        // Going back selects the dispatch tab before the detail panel reappears,
                        // so the user lands on the list the selection just changed.
                        tabLayout.getTabAt(1).select();
                        _panelDetail.setVisibility(View.VISIBLE);
                    }
                    return false;
                }
            });


            //添加扫描事件
            super.setScanCallBack(new ScanCallBack() {
                @Override
                public void onScanned(final String loadCode) {
                    // Only codes containing the marker are loaded; any other scan clears
                    // infoFragment's code and shows a tip.
                    if (loadCode.contains("||pupo|")) {
                        //判断当前是否已经扫描过,如果扫描过,需要提示是否重新加载

                        if (infoFragment.getCode().length() > 0) {
                            // When an order is already loaded, the user must confirm before a new
                            // load replaces it. loadOrder itself clears nothing before the
                            // response arrives.
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "已经扫描单据,是否重新加载?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isLoading = true;
                                    dialog.dismiss();
                                    // The raw scan text is passed through PSDUtils.base64Encode
                                    // before it goes into the request path.
                                    loadOrder(PSDUtils.base64Encode(loadCode));
                                }
                            }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isLoading = false;
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            loadOrder(PSDUtils.base64Encode(loadCode));
                        }
                    } else {
                        isLoading = false;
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
     * 删除联合用户,并重新加载选中的用户
     */
    public void removeUser(JSONObject jsonData) {
        try {
            // Walks the current tag selection: each selected position whose cPersonKey differs
            // from the removed person is kept in removes, and the matching entry gets an empty
            // cQuantity in pageInfos. The selection is then reset to the kept positions, or to
            // only -1 when none remain. For example, selection [0,2,3] with the person at 2
            // removed becomes [0,3].
            List<Integer> indexes = userSelectAdapter.getSelectedPositions();
            if (null != indexes && indexes.size() > 0) {
                int len = indexes.size();

                List<Integer> removes = new ArrayList<Integer>();
                //找到用户对应的索引号,将相关记录删除,重新加载联合索引
                for (int x = 0; x < len; x++) {
                    int index = indexes.get(x);
                    final JSONObject object = JSONObject.parseObject(pageInfos.get(index).getParams());
                    if (!object.getString("cPersonKey").equals(jsonData.getString("cPersonKey"))) {
                        removes.add(index);
                    } else {
                        object.put("cQuantity", "");
                        pageInfos.get(index).setParams(object.toString());
                    }

                }
                //重载列表
                if (removes.size() > 0) {
                    _userMultiSelect.setSelectedPositions(removes);
                } else {
                    removes.add(-1);
                    _userMultiSelect.setSelectedPositions(removes);
                }


            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());

        }
    }

    /**
     * 加载二维码数据
     */
    private void loadOrder(String loadCode) {
        try {
            // A response with result true stores source and posts to loadHandler. A result of
            // false shows the server's message, and a response that throws while being read shows
            // the exception message instead.
            httpApi.getPath("api/RdrecordIn02/getorder", loadCode, httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject jsonData) throws Exception {
                    try {
                        if (jsonData.getBoolean("result")) {
                            orderData = jsonData.getJSONObject("source");
                            loadHandler.sendMessage(new Message());
                        } else {
                            errorMessage = jsonData.getString("message");
                            errorHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        errorMessage = ex.getMessage();
                        errorHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String error, int statusCode) {
                    try {
                        errorMessage = error;
                    } catch (Exception ex) {
                        errorMessage = ex.getMessage();
                    } finally {
                        // The finally block makes every failure report reach errorHandler, even if
                        // setting the message throws.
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
     * 提交订单
     *
     * @param state 提交状态
     */
    private boolean submitOrder(final String state) {
        // main, detail and user are built before any validation, so these builders run on every
        // submit attempt, valid or not; user is built from detail.
        try {

            //检查各个页的数据是否合理
            //生成单据
            final JSONObject main = infoFragment.fillMainData(state);
            //生成明细
            final JSONObject detail = infoFragment.buildDetailData();
            //生成联合用户数据
            final JSONArray user = userFragment.buildUserDetails(detail);

            //检查数据
            if (infoFragment.validateInput()) {

                //判断当前用户是否合法
                if (userFragment.validateUsers()) {

                    String content = "是否提交?";
                    // The default prompt is replaced by a weight warning when checkSurplusQuantity
                    // returns false; in both cases the user can still choose to submit.
                    if (!infoFragment.checkSurplusQuantity()) {
                        content = "本次卸车重量 大于 剩余重量\r\n是否继续提交?";
                    }

                    DialogLoader.getInstance().showConfirmDialog(getContext(), content, getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //提交

                            loadingDialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");

                            // The request body bundles the scanner user info with main, detail and
                            // user under fixed keys. loadingDialog was kept just above so that
                            // submitHandler can dismiss it once the server reports success.
                            final JSONObject object = new JSONObject();
                            object.put("info", scanManager.buildUserJson());
                            object.put("main", main);
                            object.put("detail", detail);
                            object.put("user", user);

                            httpApi.postWithHeaders("api/RdrecordIn02/action", httpApi.getAuthHeaders(), object, new HttpApi.HttpListener() {
                                @Override
                                protected void onSuccess(JSONObject jsonData) throws Exception {
                                    try {
                                        if (jsonData.getBoolean("result")) {
                                            submitHandler.sendMessage(new Message());
                                        } else {
                                            errorMessage = jsonData.getString("message");
                                            errorHandler.sendMessage(new Message());
                                        }
                                    } catch (Exception ex) {
                                        errorMessage = ex.getMessage();
                                        errorHandler.sendMessage(new Message());
                                    }

                                }

                                @Override
                                protected void onError(String error, int statusCode) {
                                    try {
                                        errorMessage = error;
                                    } catch (Exception ex) {
                                        errorMessage = ex.getMessage();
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
                            isLoading = false;
                        }
                    });


                } else {
                    //提醒切换到派工界面
                    tabLayout.getTabAt(1).select();
                    // A failed validateUsers opens the user selection panel, with the dispatch tab
                    // already selected for when the user comes back.
                    _panelDetail.setVisibility(View.GONE);
                    _panelSelect.setVisibility(View.VISIBLE);

                    isLoading = false;

                    return false;
                }

            } else {
                isLoading = false;
                return false;
            }

        } catch (Exception ex) {
            isLoading = false;
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

        // true means only that the confirmation was shown or an exception was reported; the
        // server's answer arrives later through the handlers. Validation failures return false.
        return true;
    }

    /**
     * 清空计算数据
     */
    private void clearAll() {
        // Resets both child pages, returns to the first tab, and clears the app cache through
        // CacheDataManager. An exception part-way is swallowed, so the steps after it are skipped
        // without notice.
        try {
            infoFragment.clearFields();
            userFragment.clearUsers();

            tabLayout.getTabAt(0).select();

            //清除缓存
            CacheDataManager.clearAllCache(getContext());
        } catch (Exception ex) {

        }

    }
}
