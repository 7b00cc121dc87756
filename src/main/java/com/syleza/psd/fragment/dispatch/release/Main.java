/*
 * Runs a two-tab screen, with order details in Info and the recipe list in Recipe, plus a bottom
 * menu to scan, submit or clear. A scanned or typed order code is base64-encoded and fetched from
 * api/DiapatchchingRelease. The reply is stored in userInfo and spread over both tabs. Submitting
 * posts the Info object of userInfo, together with the user code and name from the application
 * config, to api/DiapatchchingRelease/Action. HTTP callbacks only set title or userInfo and then
 * post to one of four handlers, which dismiss the progress dialog, clear busy and show the
 * outcome.
 */
package com.syleza.psd.fragment.dispatch.release;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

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
 * busy, dialog, userInfo, title, httpApi, loading and pendingData are not declared here, so they
 * are inherited from BaseFragment. They are the state shared by the menu, the dialogs, the HTTP
 * callbacks and the handlers below.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
@Page(name = "保安放行")
public class Main extends BaseFragment {

    @BindView(R.id.panelOrder) LinearLayout _panelOrder;
    @BindView(R.id.panelRecipeUser) LinearLayout _panelRecipeUser;

    @BindView(R.id.main_menu) BottomNavigationView mainMenu;
    @BindView(R.id.psd_tab_layout) TabLayout tabLayout;
    @BindView(R.id.psd_view_pager) ViewPager viewPager;

    /**
     * Both are created in initViews and must exist before reset or any handler runs; onDestroy
     * nulls them only after its own reset.
     */
    private Info info;
    private Recipe recipe;

    private BaseFragment[] pages = null;

    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that created the fragment. The HTTP callbacks post empty messages, and the handler reads the
     * title or userInfo that was set just before the post.
     */
    private Handler submitSuccessHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the page is closed has no page left to show it on.
            if (!isAdded()) return;
            try
            {
                // Once the server has accepted the order, the loaded data is dropped.
                userInfo = null;

                dialog.dismiss();
                busy = false;

                // Runs after the dismiss because reset restores the form, the recipe list
                // and the selected tab.
                reset();

                PSDUtils.createTipDialog(getContext(), "提交成功!");
            }
            catch (Exception e)
            {
                e.printStackTrace();

                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };
    private Handler submitFailHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                dialog.dismiss();
                busy = false;

                // title holds either the server's message or the error text, assigned by the
                // callback before it posted this message.
                PSDUtils.createTipDialog(getContext(), title);
            }
            catch (Exception e)
            {
                e.printStackTrace();

                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };
    private Handler loadSuccessHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try
            {
                busy = false;
                // reset empties both tabs first, so it must come before filling; the other order
                // would wipe the freshly loaded data.
                reset();

                // If no data came back, the screen is left cleared.
                if (userInfo != null)
                {
                    info.fillFields(userInfo.getJSONObject("Info"));
                    recipe.loadItems(userInfo.getJSONArray("Recipe"));

                    int state = info.getState();

                    // State 2 raises no tip, because that order is ready for the submit action.
                    if (state == 0 || state == 1)
                        PSDUtils.createTipDialog(getContext(),"未监督," + info.getStateText());
                    else if (state == 3)
                        PSDUtils.createTipDialog(getContext(), info.getStateText());
                }

                dialog.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();

                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };
    private Handler loadFailHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                dialog.dismiss();
                busy = false;

                PSDUtils.createTipDialog(getContext(), title);
            }
            catch (Exception e)
            {
                e.printStackTrace();

                PSDUtils.createTipDialog(getContext(), e.getMessage());
            }
        }
    };

    /**
     * Any exception during clean-up is ignored. The finally block still clears the cache and calls
     * super.onDestroy, which Android requires.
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

            // Must run while info and recipe are still set, because reset calls into
            // both.
            reset();

            info = null;
            recipe = null;

        } catch (Exception ignore) {

        } finally {
            CacheDataManager.clearAllCache(getContext());

            super.onDestroy();
        }
    }

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    @Override
    protected void initViews() {
        // Any exception while building the views is swallowed, and the screen is left partly set
        // up.
        try
        {
            info = new Info();
            recipe = new Recipe();

            FragmentAdapter<BaseFragment> adapter = new FragmentAdapter<>(getChildFragmentManager());

            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            String titles[] = {"单据", "配方"};

            // Order must match titles: index 0 is the order tab that reset selects, and
            // index 1 is the recipe tab.
            pages = new BaseFragment[] { info,recipe };

            for(int i = 0; i < titles.length ; ++i) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
                adapter.addFragment(pages[i], titles[i]);
            }

            // With two titles the limit is 1, so the pager keeps the other page alive while the
            // user switches tabs.
            viewPager.setOffscreenPageLimit(titles.length - 1);
            viewPager.setAdapter(adapter);

            tabLayout.setupWithViewPager(viewPager);

            // busy: while it is set, taps are ignored, and every path
            // below clears it once its work or dialog ends.
            mainMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    if (busy)
                        return false;

                    busy = true;

                    switch (item.getItemId()) {
                        case R.id.menu_action:
                        {
                            // 0/1: not yet supervised, 2: ready to submit, 3: show the state message
                            int state = info.getState();

                            if (state == 0 || state == 1)
                            {
                                busy = false;

                                PSDUtils.createTipDialog(getContext(),"未监督," + info.getStateText());
                                break;
                            }
                            else if (state == 2)
                            {
                                // busy stays true while the confirm dialog is open; "no"
                                // clears it, and "yes" leads to submitOrder, which sets it again.
                                DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();

                                        submitOrder();
                                    }
                                }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        dialog.dismiss();

                                        busy = false;
                                    }
                                });
                            }
                            else if (state == 3)
                            {
                                busy = false;

                                PSDUtils.createTipDialog(getContext(), info.getStateText());
                            }
                        }
                        break;
                        // busy is cleared at once, and the scanned code arrives later through the
                        // scan callback set below.
                        case R.id.menu_scan:
                            busy = false;
                            OnStartScanQRCode();
                            break;
                        // busy is freed before asking; "yes" runs reset, which clears it again.
                        case R.id.menu_clear:
                            busy = false;

                            DialogLoader.getInstance().showConfirmDialog(getContext(), "是否清空内容?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();

                                    reset();
                                }
                            }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();

                                    busy = false;
                                }
                            });
                            break;
                    }

                    // Returning false leaves the tapped item unselected, so the bar works as a set
                    // of action buttons rather than as tabs.
                    return false;
                }
            });

            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A typed order code takes the same loadOrder path as a scanned one; an empty
                    // code only shows a prompt.
                    String code = info.getDLCode();

                    if (code.length() > 0)
                        loadOrder(code);
                    else
                        PSDUtils.createTipDialog(getContext(), "请输入单据号");
                }
            });

            super.setScanCallBack(new BaseFragment.ScanCallBack() {
                @Override
                public void onScanned(final String code) {
                    // Only codes carrying the SA01 marker are accepted
                    if (code.contains("||SA01|")) {
                        // A code already in the order field means an order is on screen, so
                        // replacing it needs confirmation.
                        if (info.getDLCode().length() > 0) {
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "已经扫描单据,是否重新加载?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    busy = true;

                                    dialog.dismiss();

                                    loadOrder(code);
                                }
                            }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    busy = false;

                                    dialog.dismiss();
                                }
                            });
                        } else
                            loadOrder(code);
                    } else {
                        busy = false;

                        // The rejected code is wiped from the order field.
                        info.setDLCode("");

                        PSDUtils.createTipDialog(getContext(), "请扫描正确二维码!");
                    }
                }
            });
        }
        catch (Exception e)
        {
        }
    }

    private void reset() {
        // Clears busy, empties both tabs, returns to the first tab and clears the cache. Any
        // exception, for example from a Recipe whose adapter was never built, is swallowed, and
        // the later steps are skipped.
        try
        {
            busy = false;

            info.clearFields();
            recipe.clear();

            tabLayout.getTabAt(0).select();

            CacheDataManager.clearAllCache(getContext());
        }
        catch (Exception ignore) {}
    }

    private void loadOrder(String code)
    {
        // The raw code is base64-encoded before it is passed to getPath with the endpoint.
        String encodedCode = PSDUtils.base64Encode(code);

        // The tip dialog serves as the progress indicator; whichever handler runs dismisses it
        // through the shared dialog field.
        dialog = PSDUtils.createTipDialog(getContext(), "正在加载,请稍等...");

        // Use the pending JSON instead of querying the server
        if (loading) {
            userInfo = JSONObject.parseObject(pendingData);
            loadSuccessHandler.sendMessage(new Message());
        } else {
            // A true result stores source as userInfo. A false result sends the server's message
            // to loadFailHandler. A missing result field throws when it is unboxed, and the
            // exception text goes the same way.
            httpApi.getPath("api/DiapatchchingRelease", encodedCode, httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject res) throws Exception {
                    try {
                        if (res.getBoolean("result")) {
                            userInfo = res.getJSONObject("source");
                            loadSuccessHandler.sendMessage(new Message());
                        } else {
                            title = res.getString("message");
                            loadFailHandler.sendMessage(new Message());
                        }
                    } catch (Exception e) {
                        title = e.getMessage();
                        loadFailHandler.sendMessage(new Message());
                    }
                }


                @Override
                protected void onError(String error, int errorCode) {
                    try {
                        // title is assigned before the finally block posts, so loadFailHandler
                        // finds the error text.
                        title = error;
                    } catch (Exception e) {
                        title = e.getMessage();
                    } finally {
                        loadFailHandler.sendMessage(new Message());
                    }
                }
            });
        }
    }
    /**
     * Called only from the confirm dialog shown for state 2. Builds {Sender: {cUserCode,
     * cUserName}, Info}, with empty strings when the config lacks the user. Replies reach
     * submitSuccessHandler or submitFailHandler in the same way that loads reach the load
     * handlers.
     */
    private void submitOrder()
    {
        try
        {
            busy = true;

            dialog = PSDUtils.createTipDialog(getContext(),"正在提交,请稍等...");

            Config config = Config.open("application");

            JSONObject Submitter = new JSONObject();
            Submitter.put("cUserCode", config.getString("userinfo_code", ""));
            Submitter.put("cUserName", config.getString("userinfo_name", ""));

            JSONObject data = new JSONObject();
            data.put("Sender", Submitter);
            // Throws when userInfo is null; the catch at the end then clears busy and shows the
            // exception message.
            data.put("Info", userInfo.getJSONObject("Info"));

            config.clear();

            data.toString();

            // The result field is handled as in loadOrder: true leads to the success handler,
            // while false or an exception leads to the fail handler with title set.
            httpApi.postWithHeaders("api/DiapatchchingRelease/Action", httpApi.getAuthHeaders(),data,new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject res) throws Exception {
                    try {
                        if (res.getBoolean("result")) {
                            submitSuccessHandler.sendMessage(new Message());
                        } else {
                            title = res.getString("message");
                            submitFailHandler.sendMessage(new Message());
                        }
                    } catch (Exception e) {
                        title = e.getMessage();
                        submitFailHandler.sendMessage(new Message());
                    }
                }


                @Override
                protected void onError(String error, int errorCode) {
                    try {
                        title = error;
                    } catch (Exception e) {
                        title = e.getMessage();
                    } finally {
                        submitFailHandler.sendMessage(new Message());
                    }
                }
            });
        }
        catch (Exception e)
        {
            busy = false;

            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_main;
    }
}
