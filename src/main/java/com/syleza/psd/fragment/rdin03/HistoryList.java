/*
 * Shows history rows in a swipe list through a HistoryListItem adapter that initViews creates. The
 * adapter gets the clickListener field as it stands when initViews runs, and that listener then
 * reaches every row.
 */
package com.syleza.psd.fragment.rdin03;

import android.view.View;

import butterknife.BindView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class HistoryList extends BaseFragment {

    /**
     * Bound to the worktypeList id as found in the xq_rdin_history layout.
     */
    @BindView(R.id.worktypeList)
    SwipeRecyclerView _disList;

    private HistoryListItem adapter;

    private View.OnClickListener clickListener;

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin_history;
    }

    @Override
    protected void initViews() {
        // Exceptions are swallowed. If the list view is missing, the adapter is built but never
        // attached, and the screen stays empty with no report.
        try {
            adapter = new HistoryListItem();
            adapter.setClickListener(clickListener);
            _disList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_disList);
        } catch (Exception ex) {
        }
    }
}
