/*
 * Drives a two-tab page for voiding a dispatch bill. A bill code, typed into the Info tab or read
 * by the scanner, is fetched from the server, and the returned JSON (kept in the inherited
 * userInfo) fills the Info tab and the Recipe list. Tapping a recipe row swaps the order panel for
 * an edit panel, where its actual quantity can be changed and written back into userInfo. The
 * bottom menu then posts the whole bill with its recipes, posts only the bill for repeal, or
 * clears the page. Network replies reach the page through four Handlers that close the wait
 * dialog, reset the busy flag and show the outcome, with the inherited title field carrying
 * failure text to them.
 */
package com.syleza.psd.fragment.dispatch.repeal;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

@Page(name = "作废")
public class Main extends BaseFragment {
    @BindView(R.id.main_menu)
    BottomNavigationView mainMenu;
    @BindView(R.id.repeal_menu)
    BottomNavigationView repealMenu;
    @BindView(R.id.psd_view_pager)
    ViewPager viewPager;
    @BindView(R.id.psd_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.panelOrder)
    LinearLayout _panelOrder;

    @BindView(R.id.recipe_cancel_menu)
    BottomNavigationView receiptCancelMenu;

    @BindView(R.id.panelRecipeCancel)
    LinearLayout _panelRecipeCanel;
    @BindView(R.id.txt_Title)
    TextView _txtTitle;
    @BindView(R.id.txt_cQuantity)
    TextView _txtQuantity;
    @BindView(R.id.txt_cRealityQuantity)
    TextView _txtRealityQuantity;

    /**
     * The two tab pages. Both are created in initViews and handed to the pager adapter, and the
     * handlers later fill or clear them directly.
     */
    private Info info;
    private Recipe recipe;
    private BaseFragment[] fragments = null;
    /**
     * Index of the row being edited in userInfo's Recipe array. A row tap sets it, and confirming
     * the edit reads it.
     */
    private int selectedRecipeIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_main;
    }

    @Override
    protected void initViews() {
        try {
            info = new Info();
            recipe = new Recipe();

            // Rows carry their adapter position as tag (see RecipeItem), and setRecipes adds rows
            // in array order, so the tag is also the index into userInfo's Recipe array. For
            // example, a tap on the third row gives tag 2 and shows the cTitle, cQuantity and
            // cRealityQuantity of Recipe[2].
            recipe.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedRecipeIndex = Integer.parseInt(view.getTag().toString());
                    _txtTitle.setText(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getString("cTitle"));
                    _txtQuantity.setText(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getString("cQuantity"));
                    _txtRealityQuantity.setText(userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).getString("cRealityQuantity"));

                    // Only one of the two panels is visible at a time. The edit panel is closed
                    // again by the confirm menu below.
                    _panelOrder.setVisibility(View.GONE);
                    _panelRecipeCanel.setVisibility(View.VISIBLE);
                }
            });

            // The shared layout holds both menus; this page hides the main one and shows its own.
            mainMenu.setVisibility(View.GONE);
            repealMenu.setVisibility(View.VISIBLE);
            repealMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // busy: a tap while a dialog or request is pending
                    // is ignored. Every "No" button clears it again. "Yes" leaves it set until a
                    // result handler clears it.
                    if (busy) return false;
                    busy = true;
                    switch (item.getItemId()) {
                        case R.id.menu_action:
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // submit sets busy again and keeps it set until a submit
                                    // handler runs.
                                    submit();
                                }
                            }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    busy = false;
                                }
                            });
                            break;
                        case R.id.menu_clear:
                            busy = false;
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "是否清空内容?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // reset clears busy, both tabs and the cache, and returns to
                                    // the first tab.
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
                        // Unlike menu_action, this path posts only Info and Sender, not the recipe
                        // list.
                        case R.id.menu_repeal:
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    repeal();
                                }
                            }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    busy = false;
                                }
                            });
                            break;
                    }
                    // Returning false keeps the tapped item from being shown as selected, so the
                    // menu items act as one-shot buttons rather than tabs.
                    return false;
                }
            });

            receiptCancelMenu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Both values are read from the panel's text views, not from userInfo.
                    Double quantity = PSDUtils.toDouble(_txtQuantity.getText(), 0.0);
                    Double realityQuantity = PSDUtils.toDouble(_txtRealityQuantity.getText(), 0.0);

                    if (realityQuantity < 0) {
                        PSDUtils.createTipDialog(getContext(), "实际完成数量 最小为 0");
                        return false;
                    }
                    // Equal values pass. With a quantity of 10, an actual quantity of 10 or 7.5 is
                    // accepted and 12 is refused.
                    if (realityQuantity > quantity) {
                        PSDUtils.createTipDialog(getContext(), "实际完成数量 必须小于 总重量");
                        return false;
                    }

                    // Writes the value as a Double into the shared userInfo object, so a later
                    // submit sends it with the recipe list. The tabs are not refreshed by this.
                    userInfo.getJSONArray("Recipe").getJSONObject(selectedRecipeIndex).put("cRealityQuantity", realityQuantity);

                    _panelRecipeCanel.setVisibility(View.GONE);
                    _panelOrder.setVisibility(View.VISIBLE);

                    return false;
                }
            });

            // Manual entry path. The code typed into the Info tab is loaded as is, and an empty
            // code only shows a tip.
            info.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String dlCode = info.getDLCode();
                    if (dlCode.length() > 0) loadBill(dlCode);
                    else PSDUtils.createTipDialog(getContext(), "请输入单据号");
                }
            });

            FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            String[] titles = {"单据", "配方"};

            fragments = new BaseFragment[]{info, recipe};

            for (int i = 0; i < titles.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
                adapter.addFragment(fragments[i], titles[i]);
            }

            // With two tabs the limit is 1, so the pager keeps both pages alive when switching
            // tabs.
            viewPager.setOffscreenPageLimit(titles.length - 1);
            viewPager.setAdapter(adapter);
            tabLayout.setupWithViewPager(viewPager);

            // Codes without the marker are rejected and clear the typed code. A marked code loads
            // straight away, unless a bill code is already present; in that case the user must
            // confirm the reload first.
            super.setScanCallBack(new ScanCallBack() {
                @Override
                public void onScanned(String code) {
                    if (code.contains("||SA01|")) {
                        if (info.getDLCode().length() > 0) {
                            DialogLoader.getInstance().showConfirmDialog(getContext(), "已经扫描单据,是否重新加载?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Set before loading so that menu taps are ignored until a
                                    // load handler clears the flag.
                                    busy = true;
                                    dialog.dismiss();
                                    loadBill(code);
                                }
                            }, getString(R.string.lab_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    busy = false;
                                    dialog.dismiss();
                                }
                            });
                        } else loadBill(code);
                    } else {
                        busy = false;
                        info.setDLCode("");
                        PSDUtils.createTipDialog(getContext(), "请扫描正确二维码!");
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        // reset must run before info and recipe are set to null, because it calls clear on both.
        try {
            super.scanManager = null;
            super.dialog = null;
            super.userInfo = null;
            fragments = null;
            super.httpApi = null;
            super.title = "";
            reset();
            info = null;
            recipe = null;
        } catch (Exception e) {

        } finally {
            // Placed in finally so that the cache is cleared and the parent teardown runs even if
            // a step above throws.
            CacheDataManager.clearCache(getContext());
            super.onDestroy();
        }
    }

    /**
     * Returns the page to its empty state. Any exception stops the remaining steps and is dropped.
     */
    private void reset() {
        try {
            busy = false;
            info.clear();
            recipe.clear();
            tabLayout.getTabAt(0).select();
            CacheDataManager.clearCache(getContext());
        } catch (Exception ex) {

        }
    }

    /**
     * Fetches one bill and hands the result to the load handlers. The code is Base64 encoded and
     * sent as a path parameter with the auth headers. The wait dialog is stored in the inherited
     * dialog field, which each handler dismisses, so it is assigned before any reply can arrive.
     */
    private void loadBill(String code) {
        final String encodedCode = PSDUtils.base64Encode(code);
        dialog = PSDUtils.createTipDialog(getContext(), "正在加载,请稍等...");
        // When the inherited loading flag is set, no request is made. The bill is parsed from
        // pendingData, and the success handler runs as if the server had replied.
        if (loading) {
            userInfo = JSONObject.parseObject(pendingData);
            loadSuccessHandler.sendMessage(new Message());
        } else
            httpApi.getPath("api/DiapatchchingRepeal", encodedCode, httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(final JSONObject json) throws Exception {
                    try {
                        // When result is true, the source object becomes the page data; when it is
                        // false, the reply's message is shown. Any exception while reading the
                        // reply becomes a failure carrying the exception's message.
                        if (json.getBoolean("result")) {
                            userInfo = json.getJSONObject("source");
                            loadSuccessHandler.sendMessage(new Message());
                        } else {
                            // title is set before the message is sent, because the fail handler
                            // reads it when it runs.
                            title = json.getString("message");
                            loadFailHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        title = ex.getMessage();
                        loadFailHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String message, int errorCode) {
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

    /**
     * Posts the loaded bill with its recipe list, including any actual quantities edited on the
     * recipe panel, under a Sender block. It needs userInfo to hold Info and Recipe from an
     * earlier load. Any exception while building the body clears busy and shows its message
     * instead of posting.
     */
    private void submit() {
        try {
            busy = true;
            dialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");

            Config config = Config.open("application");

            JSONObject sender = new JSONObject();
            // The sender fields fall back to empty strings when the config has no stored user.
            sender.put("cUserCode", config.getString("userinfo_code", ""));
            sender.put("cUserName", config.getString("userinfo_name", ""));

            JSONObject info = userInfo.getJSONObject("Info");
            JSONObject data = new JSONObject();

            data.put("Sender", sender);
            data.put("Info", info);
            data.put("Recipe", userInfo.getJSONArray("Recipe"));

            config.clear();

            data.toString();

            // Both outcomes go through the shared submit handlers; on success the whole page is
            // reset.
            httpApi.postWithHeaders("api/DiapatchchingRepeal/Action", httpApi.getAuthHeaders(), data, new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(final JSONObject json) throws Exception {
                    try {
                        if (json.getBoolean("result")) {
                            submitSuccessHandler.sendMessage(new Message());
                        } else {
                            title = json.getString("message");
                            submitFailHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        title = ex.getMessage();
                        submitFailHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String message, int errorCode) {
                    try {
                        title = message;
                    } catch (Exception ex) {
                        title = ex.getMessage();
                    } finally {
                        submitFailHandler.sendMessage(new Message());
                    }
                }
            });
        } catch (Exception e) {
            busy = false;
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    /**
     * Same flow as submit, but to the Repeal endpoint and without the Recipe array, so recipe
     * edits are not sent.
     */
    private void repeal() {
        try {
            busy = true;
            dialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");

            Config config = Config.open("application");

            JSONObject sender = new JSONObject();
            sender.put("cUserCode", config.getString("userinfo_code", ""));
            sender.put("cUserName", config.getString("userinfo_name", ""));

            JSONObject info = userInfo.getJSONObject("Info");
            JSONObject data = new JSONObject();

            data.put("Sender", sender);
            data.put("Info", info);

            config.clear();

            data.toString();

            httpApi.postWithHeaders("api/DiapatchchingRepeal/Repeal", httpApi.getAuthHeaders(), data, new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(final JSONObject json) throws Exception {
                    try {
                        if (json.getBoolean("result")) {
                            submitSuccessHandler.sendMessage(new Message());
                        } else {
                            title = json.getString("message");
                            submitFailHandler.sendMessage(new Message());
                        }
                    } catch (Exception ex) {
                        title = ex.getMessage();
                        submitFailHandler.sendMessage(new Message());
                    }
                }

                @Override
                protected void onError(String message, int errorCode) {
                    try {
                        title = message;
                    } catch (Exception ex) {
                        title = ex.getMessage();
                    } finally {
                        submitFailHandler.sendMessage(new Message());
                    }
                }
            });
        } catch (Exception e) {
            busy = false;
            PSDUtils.createTipDialog(getContext(), e.getMessage());
        }
    }

    /**
     * Handlers built with the no-argument constructor run handleMessage on the Looper of the
     * thread that created the fragment, so the network callbacks update views through them. On
     * success, the loaded bill is dropped and the page is reset before the success tip is shown.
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
                reset();
                PSDUtils.createTipDialog(getContext(), "提交成功!");
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    /**
     * Shared by submit and repeal failures: closes the wait dialog, accepts menu taps again and
     * shows the text left in title.
     */
    private Handler submitFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                dialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(getContext(), title);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    /**
     * reset runs first and empties both tabs, then the new bill fills them. When userInfo is null,
     * the tabs stay empty and only the dialog is closed.
     */
    private Handler loadSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                busy = false;
                reset();

                if (userInfo != null) {
                    info.fillFromJson(userInfo.getJSONObject("Info"));
                    recipe.setRecipes(userInfo.getJSONArray("Recipe"));
                }

                // Dismissed last, so the wait dialog stays up while the tabs are filled.
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };

    /**
     * Handles load failures. userInfo and the tabs are left as they were, so a bill loaded earlier
     * stays in place.
     */
    private Handler loadFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                dialog.dismiss();
                busy = false;
                PSDUtils.createTipDialog(getContext(), title);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
}
