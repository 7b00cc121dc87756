/*
 * Hosts the data-entry screen: three child pages in a tab pager and a bottom menu with submit and
 * clear actions. InfoFragment holds the day, times and memo, WorkTypeFragment holds the work
 * items, and UserFragment holds the people. After layout, loadInfo fetches the reference data,
 * keeps its source object in result and messages loadHandler, which fills the work-type and user
 * pages. Submit validates the pages in order, asks for confirmation and posts one JSON body; on
 * success submitHandler clears everything and refills the lists from the same cached result. HTTP
 * callbacks only set result or errorMessage and send an empty Message, and the three Handlers do
 * the view work.
 */
package com.syleza.psd.fragment.other;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.CompoundButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.service.CacheDataManager;
import com.syleza.psd.service.HttpApi;
import com.syleza.psd.service.ScanManager;
import com.syleza.psd.utils.PSDUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.FragmentAdapter;
import com.xuexiang.xui.widget.dialog.DialogLoader;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

@Page(name = "杂项")
public class MainFragment extends BaseFragment {
    @BindView(R.id.panel_detail_menus) BottomNavigationView _menu;
    @BindView(R.id.panel_detail_tab) TabLayout tabLayout;
    @BindView(R.id.panel_detail_view_pager) ViewPager viewPager;

    private ScanManager scanManager = null;
    private MaterialDialog progressDialog;
    /**
     * Source object of the last successful getinfo reply. loadHandler and submitHandler both read
     * its worktype and user arrays, so both depend on loadInfo having succeeded first.
     */
    private JSONObject result;

    private InfoFragment infoFragment;
    private UserFragment userFragment;
    private WorkTypeFragment workTypeFragment;

    private Boolean submitting = false;
    /**
     * Written by an HTTP callback just before errorHandler is messaged, then shown by
     * errorHandler.
     */
    private String errorMessage = "";
    private HttpApi httpApi = new HttpApi();

    /**
     * Child pages in tab order; index i matches labels[i] in initViews.
     */
    private BaseFragment[] pages = null;

    @Override
    public void onDestroy(){
        try {
            scanManager = null;
            progressDialog = null;
            result = null;
            infoFragment = null;
            userFragment = null;
            workTypeFragment = null;
            pages = null;
            httpApi = null;
            errorMessage = "";

            CacheDataManager.clearCache(getContext()); // the child pages are gone by now: only the cache is left to clear
        } catch (Exception ex){
        } finally {
            // super.onDestroy sits in finally so it still runs when clearing the cache throws.
            super.onDestroy();
        }
    }

    @Override
    protected void initViews() {
        try {
            scanManager = new ScanManager();

            infoFragment = new InfoFragment();
            userFragment = new UserFragment();
            workTypeFragment = new WorkTypeFragment();
            // The tag of the clicked checkbox is converted to int, with -1 as the fallback value,
            // and picks which workTypeFragment entry gets the new check state.
            workTypeFragment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                    try {
                        workTypeFragment.setChecked(PSDUtils.toInt(checkBox.getTag(), -1), isChecked);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        PSDUtils.createTipDialog(getContext(), ex.getMessage());
                    }
                }
            });

            FragmentAdapter mFragmentAdapter = new FragmentAdapter<>(getChildFragmentManager());
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // labels and pages are parallel arrays: the loop adds one tab and one page for each
            // index, so their lengths and order must match.
            String[] labels = { "备注", "杂项", "派工" };
            pages = new BaseFragment[] { infoFragment, workTypeFragment, userFragment };

            for (int i = 0; i < labels.length; i++) {
                tabLayout.addTab(tabLayout.newTab().setText(labels[i]));
                mFragmentAdapter.addFragment(pages[i], labels[i]);
            }
            // A limit of 2 keeps all three pages alive whichever one is shown, so submit can read
            // the views of pages that are not on screen.
            viewPager.setOffscreenPageLimit(labels.length - 1);
            viewPager.setAdapter(mFragmentAdapter);
            // setupWithViewPager rebuilds the tabs from the adapter's page titles, which are the
            // same labels the loop added.
            tabLayout.setupWithViewPager(viewPager);

            _menu.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    submitting = false;
                    // menu_action submits. menu_clear empties the three pages and the cache, then
                    // loadHandler refills the work-type and user lists from the cached result.
                    switch (item.getItemId()) {
                        case R.id.menu_action:
                            submit();
                            break;
                        case R.id.menu_clear:
                            resetAll();
                            loadHandler.sendMessage(new Message());
                            break;
                    }

                    // Returning false leaves the tapped item unselected, so the bottom bar acts as
                    // two buttons rather than as tabs.
                    return false;
                }
            });

            viewPager.post(this::loadInfo); // once the pager has laid out its pages, which the reply fills
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    private void loadInfo() {
        try {
            // Sends an empty query with the auth headers. The listener never touches views itself;
            // it stores data and messages a Handler, so all view changes run on the Handler's
            // thread.
            httpApi.getPath("api/Other/getinfo", "", httpApi.getAuthHeaders(), new HttpApi.HttpListener() {
                @Override
                protected void onSuccess(JSONObject object) throws Exception {
                    try {
                        // A reply with result true carries the data under source; otherwise
                        // message holds the text for errorHandler. A missing key or a null object
                        // lands in the catch and is reported the same way.
                        if (object.getBoolean("result")) {
                            result = object.getJSONObject("source");
                            loadHandler.sendMessage(new Message());
                        } else {
                            errorMessage = object.getString("message");
                            errorHandler.sendMessage(new Message());
                        }

                    } catch (Exception ex) {
                        errorMessage = ex.getMessage();
                        errorHandler.sendMessage(new Message());
                    }
                }
                @Override
                protected void onError(String message, int code) {
                    try {
                        errorMessage = message;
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
     * Checks stop at the first failure: InfoFragment.validate shows its own dialog, then at least
     * one work item is required, then at least one user. Only when all three pass is the confirm
     * dialog shown, and the request is built inside its yes handler.
     */
    private void submit()
    {
        try {
            if (infoFragment.validate()) {
                // works and users are read now and captured as final, so the confirm handler posts
                // these arrays even if the selection changes while the dialog is open.
                final JSONArray works = workTypeFragment.getCheckedItems();
                if (works.size() <= 0) {
                    PSDUtils.createTipDialog(getContext(), "请选择 杂项");
                    submitting = false;
                } else {
                    final JSONArray users = userFragment.getSelectedUsers();
                    if (users.size() <= 0) {
                        PSDUtils.createTipDialog(getContext(), "请选择 人员");
                        submitting = false;
                    } else {
                        DialogLoader.getInstance().showConfirmDialog(getContext(), "是否提交?", getString(R.string.lab_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The returned tip dialog serves as the progress indicator
                                    // until submitHandler or errorHandler dismisses it.
                                    progressDialog = PSDUtils.createTipDialog(getContext(), "正在提交,请稍等...");

                                    // The body has four keys: info from ScanManager.buildUserJson,
                                    // main from InfoFragment.collectData, and the work and user
                                    // arrays checked above.
                                    JSONObject params = new JSONObject();
                                    params.put("info", scanManager.buildUserJson());
                                    params.put("main", infoFragment.collectData());
                                    params.put("work", works);
                                    params.put("user", users);

                                    httpApi.postWithHeaders("api/Other/action", httpApi.getAuthHeaders(), params, new HttpApi.HttpListener() {
                                        @Override
                                        protected void onSuccess(JSONObject object) throws Exception {
                                            try {
                                                if (object.getBoolean("result")) {
                                                    // Only the result flag of the submit reply is used;
                                                    // the lists are refilled afterwards from the cached
                                                    // getinfo data.
                                                    submitHandler.sendMessage(new Message());
                                                } else {
                                                    errorMessage = object.getString("message");
                                                    errorHandler.sendMessage(new Message());
                                                }
                                            } catch (Exception ex) {
                                                errorMessage = ex.getMessage();
                                                errorHandler.sendMessage(new Message());
                                            }
                                        }
                                        @Override
                                        protected void onError(String message, int code) {
                                            try {
                                                errorMessage = message;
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
                                    submitting = false;
                                }
                            }
                        );
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    private void resetAll()
    {
        try {
            // Clears the info fields, both lists and the cache without refilling anything, so each
            // caller that wants the lists back follows this with the cached result. Exceptions
            // that UserFragment.clearItems rethrows end up in this catch.
            infoFragment.resetFields();
            workTypeFragment.clearItems();
            userFragment.clearItems();

            CacheDataManager.clearCache(getContext());
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /**
     * Each Handler is built with the no-argument constructor, so it runs on the looper of the
     * thread that constructs the fragment. Every HTTP reply reaches the screen through one of
     * these three Handlers.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that comes after the page is closed has no page left to show it on.
            if (!isAdded()) return;
            try {
                submitting = false;
                progressDialog.dismiss();

                resetAll();

                // Refills from result, the getinfo data kept since loading, not from the submit
                // reply.
                workTypeFragment.loadItems(result.getJSONArray("worktype"));
                userFragment.setData(result.getJSONArray("user"));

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
                // Needs result to be set by a successful loadInfo; a clear tap before that fails
                // here, and the catch shows the error.
                workTypeFragment.loadItems(result.getJSONArray("worktype"));
                userFragment.setData(result.getJSONArray("user"));
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    private Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isAdded()) return;
            try {
                // progressDialog is only assigned during submit, so a load failure can arrive
                // while it is still null.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                submitting = false;

                PSDUtils.createTipDialog(getContext(), errorMessage);
            } catch (Exception ex) {
                ex.printStackTrace();
                PSDUtils.createTipDialog(getContext(), ex.getMessage());
            }
        }
    };
    @Override
    protected int getLayoutId() {
        return R.layout.other_main;
    }
}
