// Stand-in for the XPage library: a page; it inflates getLayoutId(), binds the views with ButterKnife, then runs initPage().
package com.xuexiang.xpage.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.annotation.Page;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class XPageFragment extends Fragment {
    private View rootView;
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, container);
        unbinder = ButterKnife.bind(this, rootView);
        initPage();
        return rootView;
    }

    /** The page's set-up, run once its views are bound. */
    protected void initPage() {
        initViews();
        initListeners();
    }

    protected abstract void initViews();

    protected void initListeners() {
    }

    /** The root view of the page's layout. */
    protected View getRootView() {
        return rootView;
    }

    /** The page title: its @Page name, else its class name. */
    protected String getPageTitle() {
        Page page = getClass().getAnnotation(Page.class);
        return page != null && !page.name().isEmpty() ? page.name() : getClass().getSimpleName();
    }

    /** Goes back from this page. */
    protected void popToBack() {
        if (getActivity() instanceof XPageActivity) {
            ((XPageActivity) getActivity()).popPage();
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /** A key press passed on by the hosting XPageActivity; true when handled. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
