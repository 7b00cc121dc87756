// Stand-in for the XPage library: an activity that hosts pages; it opens the page of its "SwitchBean" extra and passes key presses to the page on top.
package com.xuexiang.xpage.base;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.core.CoreSwitchBean;
import com.xuexiang.xpage.model.PageInfo;

import java.util.List;

public class XPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreSwitchBean bean = getIntent().getParcelableExtra("SwitchBean");
        if (bean != null && savedInstanceState == null) {
            openPage(bean);
        }
    }

    /** Opens a page over the current one; returns it. */
    public Fragment openPage(CoreSwitchBean bean) {
        Fragment page;
        try {
            page = (Fragment) Class.forName(bean.getPageClass()).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No page " + bean.getPageClass(), e);
        }
        page.setArguments(bean.getBundle());
        Fragment current = topPage();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, page, bean.getPageClass());
        if (current != null) {
            transaction.hide(current);
            if (bean.isAddToBackStack()) {
                transaction.addToBackStack(bean.getPageClass());
            }
        }
        transaction.commit();
        return page;
    }

    /** Opens the registered page of that name with the given arguments; null if there is none. */
    public Fragment openPage(String pageName, Bundle bundle) {
        PageInfo info = PageConfig.find(pageName);
        return info == null ? null : openPage(new CoreSwitchBean(info.getClassPath(), bundle).setAddToBackStack(true));
    }

    /** Goes back one page; closes the activity at its first page. */
    public void popPage() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /** Release hook, called when the activity is destroyed. */
    protected void onRelease() {
    }

    @Override
    protected void onDestroy() {
        onRelease();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment page = topPage();
        if (page instanceof XPageFragment && ((XPageFragment) page).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Fragment topPage() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i) instanceof XPageFragment && !fragments.get(i).isHidden()) {
                return fragments.get(i);
            }
        }
        return null;
    }
}
