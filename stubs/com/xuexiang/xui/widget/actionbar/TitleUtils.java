// Stand-in for XUI's TitleUtils: puts a TitleBar at the top of a page's root view.
package com.xuexiang.xui.widget.actionbar;

import android.view.View;
import android.view.ViewGroup;

public final class TitleUtils {
    private TitleUtils() {
    }

    /** addTitleBarDynamic(root, title, back listener): the bar becomes the root's first child. */
    public static TitleBar addTitleBarDynamic(ViewGroup root, String title, View.OnClickListener leftClickListener) {
        TitleBar titleBar = new TitleBar(root.getContext()).setTitle(title).setLeftClickListener(leftClickListener);
        root.addView(titleBar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleBar;
    }
}
