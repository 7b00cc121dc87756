package com.syleza.psd.fragment.rdin02;

import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Hosts the work type list. A listener must be set before initViews, because that is the only
 * point where it reaches the adapter.
 */
public class WorkType extends BaseFragment {

    @BindView(R.id.worktypeList)
    SwipeRecyclerView _disList;

    private WorkTypeItem adapter;

    private View.OnClickListener itemClickListener;

    /**
     * Only stores the listener. A call made after initViews does not change the adapter that
     * already exists.
     */
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin2_worktype;
    }

    /**
     * Any exception here is swallowed. If it happens, adapter may stay null and the later list
     * methods will fail.
     */
    @Override
    protected void initViews() {
        try {
            adapter = new WorkTypeItem();
            adapter.setClickListener(itemClickListener);
            _disList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_disList);
        } catch (Exception ex) {
        }
    }

    /**
     * Call only after initViews. Nothing here catches an exception, so a null adapter throws to
     * the caller.
     */
    public void clearItems() {
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    /**
     * A null or empty array adds no rows. Any exception, including a null adapter, is swallowed
     * without a message.
     */
    public void loadItems(JSONArray items) {
        try {
            adapter.clearItems();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++)
                    adapter.addItem(items.getJSONObject(i));
            }
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        } catch (Exception ex) {
        }
    }
}
