/*
 * Shows history records in a SwipeRecyclerView backed by a HistoryListItem adapter. loadItems
 * replaces the rows with the JSON objects of a given array, and clearItems empties them. The click
 * listener set through setClickListener is handed to the adapter only in initViews, so it has to
 * be set before then. Exceptions during setup and loading are caught and ignored without any
 * message.
 */
package com.syleza.psd.fragment.rdin01;

import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class HistoryList extends BaseFragment {
    @BindView(R.id.worktypeList)
    SwipeRecyclerView _disList;

    private HistoryListItem itemAdapter;
    private View.OnClickListener clickListener;

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin_history;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void initViews() {
        try {
            itemAdapter = new HistoryListItem();
            itemAdapter.setClickListener(this.clickListener);

            _disList.setAdapter(itemAdapter);
            WidgetUtils.initRecyclerView(_disList);
        } catch (Exception ex) {

        }
    }

    /**
     * Unlike loadItems this has no catch, so calling it before initViews lets the exception reach
     * the caller.
     */
    public void clearItems() {
        itemAdapter.clearItems();
        itemAdapter.notifyDataSetChanged();
        itemAdapter.refreshItems();
    }

    public void loadItems(JSONArray pages) {
        try {
            itemAdapter.clearItems();

            // A null or empty array simply leaves the list empty.
            if (null != pages && pages.size() > 0) {
                int total = pages.size();
                for (int i = 0; i < total; i++) {
                    itemAdapter.addItem(pages.getJSONObject(i));
                }
            }

            itemAdapter.notifyDataSetChanged();
            itemAdapter.refreshItems();
        } catch (Exception ex) {
        }
    }
}
