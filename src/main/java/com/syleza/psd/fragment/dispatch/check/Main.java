/*
 * Runs the dispatch check screen: an order code, typed into the info tab or read from a scanned QR
 * code, is fetched from the server, and the JSON reply is kept in userInfo and spread over three
 * child tabs for order info, recipe and check items. The listeners set here on those tabs edit
 * userInfo in place, so the bottom menu's submit action posts the flags toggled there together
 * with the check text. Server callbacks only store a result or a message and post to one of four
 * Handlers, which update the views and clear the inherited busy flag that the menu checks. The
 * menu can also clear the whole screen or start a scan.
 */
package com.syleza.psd.fragment.dispatch.check;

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

@Page(name = "监督")
public class Main extends BaseFragment {
    /**
     * Filled by Main_ViewBinding from the layout of getLayoutId and set to null again on unbind.
     */
    @BindView(R.id.main_menu)
    BottomNavigationView mainMenu;
    @BindView(R.id.psd_view_pager)
    ViewPager viewPager;
    @BindView(R.id.psd_tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.panelOrder)
    LinearLayout _panelOrder;
    @BindView(R.id.panelRecipeUser)
    LinearLayout _panelRecipeUser;

    /**
     * Child tabs created in initViews; the same instances go into fragments and the pager adapter,
     * and onDestroy nulls them only after reset has cleared them.
     */
    private Info infoFragment;
    private CheckList checkFragment;
    private Recipe recipeFragment;
    private BaseFragment[] fragments = null;

    /**
     * Listeners are given to the child fragments before the fragments reach the pager, because
     * Recipe copies its listener into its adapter only when its own views are built and would keep
     * none if it were set later.
     */
    @Override
    protected void initViews() {
        try {
            infoFragment = new Info();
            recipeFragment = new Recipe();
            checkFragment = new CheckList();

            // The check box tag is parsed as its row index, so tag "2" writes cIsSelected into
            // Check[2] of userInfo; a non-numeric tag or a missing array shows the exception
            // message instead.
            checkFragment.setCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    try {
                        int tagValue = Integer.parseInt(buttonView.getTag().toString());
                        userInfo.getJSONArray("Check").getJSONObject(tagValue).put("cIsSelected", isChecked);
                    } catch (Exception ex) {
                        PSDUtils.createTipDialog(Main.this.getContext(), ex.getMessage());
                    }
                }
            });
            checkFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Here the tag holds the row's CheckBox, and setChecked flips it so any
                        // change listener on the box runs as it would for a direct tap.
                        CheckBox check = (CheckBox) v.getTag();
                        check.setChecked(!check.isChecked());
                    } catch (Exception ex) {
                        PSDUtils.createTipDialog(Main.this.getContext(), ex.getMessage());
                    }
                }
            });
            recipeFragment.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title's tag is its position in the Recipe array; the tap inverts that
                    // entry's cIsComplete, and refreshList redraws the rows so the colour set by
                    // RecipeItem follows.
                    boolean isComplete = userInfo.getJSONArray("Recipe").getJSONObject(Integer.parseInt(v.getTag().toString()))
                            .getBoolean("cIsComplete");
                    userInfo.getJSONArray("Recipe").getJSONObject(Integer.parseInt(v.getTag().toString()))
                            .put("cIsComplete", !isComplete);
                    recipeFragment.refreshList();
                }
            });

            // busy: while it is set, menu taps are ignored. Each
            // branch or dialog answer clears it unless a request is still running, and submitCheck
            // keeps it set until a submit handler runs. Returning false leaves no menu item marked
            // as selected.
            mainMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    if (busy)
                        return false;

                    busy = true;
                    switch (item.getItemId()) {
                        // Clear and scan release the flag at once because they only open a dialog
                        // or the scanner. Answering yes resets everything in reset.
                        case R.id.menu_clear:
                            busy = false;
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "是否清空内容?", getString(R.string.lab_yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            reset();
                                        }
                                    }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            busy = false;
                                        }
                                    });
                            break;

                        case R.id.menu_scan:
                            busy = false;
                            OnStartScanQRCode();
                            break;
                        // Only state 1 opens the submit confirm; states 0, 2 and 3 show the info
                        // tab's state text and release busy at once.
                        case R.id.menu_action:
                            int stateCode = infoFragment.getState();
                            switch (stateCode) {
                                case 0:
                                case 2:
                                case 3:
                                    PSDUtils.createTipDialog(Main.this.getContext(), infoFragment.getStateText());
                                    busy = false;
                                    break;

                                case 1:
                                    DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?", getString(R.string.lab_yes),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    submitCheck();
                                                }
                                            }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    busy = false;
                                                }
                                            });
                                    break;
                                default:
                                    break;
                            }
                            break;
                    }
                    return false;
                }
            });
            infoFragment.setSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Typed codes go straight to loadOrder without the marker check that scanned
                    // codes get; an empty field only shows a tip.
                    String code = infoFragment.getDlCodeText();
                    if (code.length() > 0)
                        loadOrder(code);
                    else
                        PSDUtils.createTipDialog(Main.this.getContext(), "请输入单据号");
                }
            });

            // Titles and fragments pair by index, so tab i shows fragments[i]; an offscreen limit
            // of titles.length - 1, here 2, keeps all three pages alive whichever tab is shown.
            FragmentAdapter adapter = new FragmentAdapter<BaseFragment>(getChildFragmentManager());
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            String[] titles = new String[]{"单据", "配方", "监督"};
            fragments = new BaseFragment[]{infoFragment, recipeFragment, checkFragment};
            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
                adapter.addFragment(fragments[i], titles[i]);
            }
            viewPager.setOffscreenPageLimit(titles.length - 1);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            // Only codes containing "||SA01|" load an order. With an order already shown, the user
            // confirms the reload first, and yes sets busy until a load handler clears it; any
            // other code empties the code field and shows an error tip.
            super.setScanCallBack(new ScanCallBack() {
                @Override
                public void onScanned(final String code) {
                    if (code.contains("||SA01|")) {
                        if (infoFragment.getDlCode().length() > 0) {
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "已经扫描单据,是否重新加载?", getString(R.string.lab_yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            busy = true;
                                            dialog.dismiss();
                                            loadOrder(code);
                                        }
                                    }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            busy = false;
                                            dialog.dismiss();
                                        }
                                    });
                        } else
                            loadOrder(code);
                    } else {
                        busy = false;
                        infoFragment.setDlCode("");
                        PSDUtils.createTipDialog(Main.this.getContext(), "请扫描正确二维码!");
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * reset runs before the child fragments are nulled because it uses them, and the finally block
     * clears the cache and calls super even if a step throws.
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
            infoFragment = null;
            checkFragment = null;
            recipeFragment = null;
        } catch (Exception ex) {
        } finally {
            CacheDataManager.clearCache(this.getContext());
            super.onDestroy();
        }
    }

    //region init methods
    private void reset() {
        // Clears busy, empties all three tabs, returns to the first tab and clears the cached
        // data; exceptions are swallowed so that onDestroy and the handlers go on.
        try {
            busy = false;
            infoFragment.clearFields();
            checkFragment.clear();
            recipeFragment.clear();
            tabLayout.getTabAt(0).select();
            CacheDataManager.clearCache(this.getContext());
        } catch (Exception ex) {
        }
    }
    //endregion

    //region load order and check base info
    private void loadOrder(String code) {
        // The code is sent base64-encoded as the path key. While the inherited loading flag is
        // set, pendingData is parsed in place of a request and the success handler runs at once.
        // Otherwise the reply's result flag picks either the success handler, with source as
        // userInfo, or the fail handler, with the reason in title.
        String key = PSDUtils.base64Encode(code);
        // The dialog kept here is dismissed by whichever load handler runs.
        dialog = PSDUtils.createTipDialog(this.getContext(), "正在加载,请稍等...");
        if (loading) {
            userInfo = JSONObject.parseObject(pendingData);
            loadSuccessHandler.sendMessage(new Message());
        } else {
            httpApi.getPath("api/DiapatchchingCheck", key, httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject result) throws Exception {
                    try {
                        if (result.getBoolean("result")) {
                            userInfo = result.getJSONObject("source");
                            loadSuccessHandler.sendMessage(new Message());
                        } else {
                            title = result.getString("message");
                            loadFailHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        title = ex.getMessage();
                        loadFailHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String message, int code) {
                    try {
                        title = message;
                    } catch (Exception ex) {
                        title = ex.getMessage();
                    } finally {
                        loadFailHandler.sendMessage(new Message());
                    }
                }
            });
        }
    }
    //endregion

    //region load order and check base info Event Handlers
    private Handler loadSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the page is closed has no page left to show it on.
            if (!isAdded()) return;
            // reset first drops the previous order's rows. Then Info fills the info tab and its
            // cCheckText fills the check text, while Recipe and Check fill the two lists. States
            // 0, 2 and 3 show the state text right after loading, just as the action menu would on
            // submit.
            try {
                busy = false;
                reset();
                // When userInfo is null the tabs stay empty and only the dialog is closed.
                if (userInfo != null) {
                    infoFragment.fillFields(userInfo.getJSONObject("Info"));
                    recipeFragment.loadItems(userInfo.getJSONArray("Recipe"));
                    checkFragment.setCheckText(userInfo.getJSONObject("Info").getString("cCheckText"));
                    checkFragment.loadItems(userInfo.getJSONArray("Check"));

                    switch (infoFragment.getState()) {
                        case 0:
                        case 2:
                        case 3:
                            PSDUtils.createTipDialog(Main.this.getContext(), infoFragment.getStateText());
                            break;
                    }
                }
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(Main.this.getContext(), ex.getMessage());
            }
        }
    };
    private Handler loadFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                // Shows the reason that the request callback left in title.
                dialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(Main.this.getContext(), title);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(Main.this.getContext(), ex.getMessage());
            }
        }
    };
    //endregion

    //region submit check info
    private void submitCheck() {
        // Builds the post body from the edited userInfo. Sender carries the user code and name
        // from the application config, with empty strings when they are absent. Info gets the
        // check tab's text as cCheckText, and Recipe and Check carry the flags toggled in the
        // tabs. An exception before the request clears busy and shows its message here, since no
        // handler would run.
        try {
            busy = true;
            dialog = PSDUtils.createTipDialog(this.getContext(), "正在提交,请稍等...");

            Config sysConfig = Config.open("application");
            JSONObject sender = new JSONObject();
            sender.put("cUserCode", sysConfig.getString("userinfo_code", ""));
            sender.put("cUserName", sysConfig.getString("userinfo_name", ""));

            userInfo.put("cCheckText", checkFragment.getCheckText());
            JSONObject postData = new JSONObject();
            postData.put("Sender", sender);

            userInfo.getJSONObject("Info").put("cCheckText", checkFragment.getCheckText());
            postData.put("Info", userInfo.getJSONObject("Info"));
            postData.put("Recipe", userInfo.getJSONArray("Recipe"));
            postData.put("Check", userInfo.getJSONArray("Check"));
            sysConfig.clear();
            postData.toString();
            // A false result flag puts the server message in title; parse exceptions and transport
            // errors also end in the fail handler.
            httpApi.postWithHeaders("api/DiapatchchingCheck/Action", httpApi.getAuthHeaders(), postData,
                    new HttpApi.HttpListener() {
                        @Override
                        protected void onSuccess(JSONObject result) throws Exception {
                            try {
                                if (result.getBoolean("result")) {
                                    submitSuccessHandler.sendMessage(new Message());
                                } else {
                                    title = result.getString("message");
                                    submitFailHandler.sendMessage(new Message());
                                }
                            } catch (Exception ex) {
                                title = ex.getMessage();
                                submitFailHandler.sendMessage(new Message());
                            }
                        }

                        @Override
                        protected void onError(String message, int code) {
                            try {
                                title = message;
                            } catch (Exception ex) {
                                title = ex.getMessage();
                            } finally {
                                submitFailHandler.sendMessage(new Message());
                            }
                        }
                    });
        } catch (Exception ex) {
            busy = false;
            PSDUtils.createTipDialog(Main.this.getContext(), ex.getMessage());
        }
    }

    //endregion

    //region submit check info Event Handlers
    private Handler submitSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            // Drops the loaded data and resets all tabs so the next order starts empty, then
            // confirms the submit.
            try {
                userInfo = null;
                dialog.dismiss();
                busy = false;

                reset();
                PSDUtils.createTipDialog(Main.this.getContext(), "提交成功!");
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(Main.this.getContext(), ex.getMessage());
            }
        }
    };
    /**
     * Unlike the success handler, this leaves userInfo and the tabs untouched, so a new submit
     * sends the same edited data.
     */
    private Handler submitFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                dialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(Main.this.getContext(), title);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(Main.this.getContext(), ex.getMessage());
            }
        }
    };
    //endregion

    @Override
    protected int getLayoutId() {
        // The layout inflated for this page must contain every id bound in Main_ViewBinding.
        return R.layout.xq_dispatch_main;
    }
}
