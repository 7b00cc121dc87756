/*
 * Shows a swipeable list of past records, each row drawn by HistoryListItem from a JSON object.
 * Call setClickListener before initViews runs, because initViews hands the listener to the adapter
 * only once, when it creates the adapter.
 */
package com.syleza.psd.fragment.rdin02;

import android.view.View;

import butterknife.BindView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class HistoryList extends BaseFragment{
    @BindView(R.id.worktypeList)
    SwipeRecyclerView _disList;

    private HistoryListItem adapter;
    private View.OnClickListener itemClickListener;
    public void setClickListener(View.OnClickListener click){ itemClickListener=click; }

    @Override
    protected void initViews() {
        try {
            adapter = new HistoryListItem();
            // The listener is read here only, so a setClickListener call made after this point
            // does not reach the rows.
            adapter.setItemClickListener(itemClickListener);
            _disList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_disList);
        } catch (Exception e) {

        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin_history;
    }
}
