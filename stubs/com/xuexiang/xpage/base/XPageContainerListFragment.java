// Stand-in for the XPage library: a page showing a list of page names; a click on one opens that page.
package com.xuexiang.xpage.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.xuexiang.xpage.core.PageOption;

public abstract class XPageContainerListFragment extends XPageFragment {
    private ListView listView;

    @Override
    View createView(LayoutInflater inflater, ViewGroup container) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(inflater.getContext());
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(position));
        root.addView(listView);
        return root;
    }

    /** The list of page names. */
    protected ListView getListView() {
        return listView;
    }

    /** Opens the page named at that position. */
    protected void onItemClick(int position) {
        new PageOption(String.valueOf(listView.getItemAtPosition(position))).open(this);
    }
}
