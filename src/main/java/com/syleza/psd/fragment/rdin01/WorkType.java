package com.syleza.psd.fragment.rdin01;

import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class WorkType extends BaseFragment {
    @BindView(R.id.worktypeList)
    SwipeRecyclerView _disList;
    private WorkTypeItem adapter = null;
    private View.OnClickListener clickListener = null;

    /**
     * initViews copies this into the adapter, so it must be set before that runs.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin1_worktype;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {
        try {
            adapter = new WorkTypeItem();
            adapter.setClickListener(clickListener);
            _disList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_disList);
        } catch (Exception e) {
        }
    }


    /**
     * 清除原有数据
     */
    public void clearItems() {
        // There is no null check, so this throws if initViews has not run or failed before
        // creating the adapter.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    /**
     * 加载数据
     *
     * @param array
     */
    public void loadData(JSONArray array) {
        // Exceptions are swallowed. One thrown mid-loop skips the notify, leaving added rows
        // unshown.
        try {
            adapter.clearItems();
            // A null or empty array adds no rows but still reaches the notify below.
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    adapter.addItem(array.getJSONObject(i));
                }
            }

            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        } catch (Exception e) {
        }
    }

}
