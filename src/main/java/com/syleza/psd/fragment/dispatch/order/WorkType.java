/*
 * Fragment page holding a swipeable recycler list backed by a WorkTypeItem adapter. initViews
 * creates the adapter with no listeners and no rows, attaches it, then lets
 * WidgetUtils.initRecyclerView set up the list; any exception there is swallowed.
 */
package com.syleza.psd.fragment.dispatch.order;

import butterknife.BindView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

@Page(name = "送货单-工种")
public class WorkType extends BaseFragment {

    @BindView(R.id.worktypeList)
    SwipeRecyclerView _disList;                         //工种

    private WorkTypeItem workTypeItem;

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_worktype;
    }

    @Override
    protected void initViews() {
        try {
            workTypeItem = new WorkTypeItem();
            _disList.setAdapter(workTypeItem);

            WidgetUtils.initRecyclerView(_disList);
        }
        catch (Exception ex){ }
    }
}
