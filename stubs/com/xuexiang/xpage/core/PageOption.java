// Stand-in for the XPage library: opens a page, by class or by registered name, in the current page activity or in a new one.
package com.xuexiang.xpage.core;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.xuexiang.xpage.PageConfig;
import com.xuexiang.xpage.base.XPageActivity;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;

public class PageOption {
    /** The activity that hosts a page opened in a new activity; the app's manifest lists it. */
    public static final String CONTAINER = "com.syleza.psd.core.BaseActivity";

    private String pageClass;
    private String pageName;
    private boolean newActivity;
    private CoreAnim anim = CoreAnim.slide;

    public PageOption(Class<? extends XPageFragment> pageClass) {
        this.pageClass = pageClass.getName();
    }

    public PageOption(String pageName) {
        this.pageName = pageName;
    }

    /** Open the page in a new container activity. */
    public PageOption setNewActivity(boolean newActivity) {
        this.newActivity = newActivity;
        return this;
    }

    public PageOption setAnim(CoreAnim anim) {
        this.anim = anim;
        return this;
    }

    /**
     * Opens the page from the given one; returns the new page, or null when it opens in a new
     * activity or no page has that name.
     */
    public Fragment open(XPageFragment from) {
        if (pageClass == null) {
            PageInfo info = PageConfig.find(pageName);
            if (info == null) {
                return null;
            }
            pageClass = info.getClassPath();
        }
        CoreSwitchBean bean = new CoreSwitchBean(pageClass, null).setAddToBackStack(true);
        // The anim setting is not passed on here, so a page opened in the current activity gets no
        // animation; XPage carries the animation in the switch bean and plays it.
        if (!newActivity && from.getActivity() instanceof XPageActivity) {
            return ((XPageActivity) from.getActivity()).openPage(bean);
        }
        from.startActivity(new Intent().setClassName(from.requireContext(), CONTAINER).putExtra("SwitchBean", bean));
        if (anim == CoreAnim.none) {
            from.requireActivity().overridePendingTransition(0, 0);
        }
        return null;
    }
}
