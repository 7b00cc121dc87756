package com.syleza.psd.fragment.rdin01;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * The listeners are copied into the adapter only in initViews, so the setters must be called
 * before it runs; later calls never reach the rows.
 */
public class RecipeUserList extends BaseFragment {
    @BindView(R.id.detaillist)
    SwipeRecyclerView _disList;
    private RecipeUserItem adapter = null;
    private View.OnClickListener deleteListener = null;
    private View.OnClickListener quantityListener = null;
    private CompoundButton.OnCheckedChangeListener averageListener = null;

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setQuantityListener(View.OnClickListener quantityListener) {
        this.quantityListener = quantityListener;
    }

    public void setAverageListener(CompoundButton.OnCheckedChangeListener averageListener) {
        this.averageListener = averageListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin1_recipe_user;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {
        // Any failure here is swallowed, leaving later calls to work on a partly set up list.
        try {
            adapter = new RecipeUserItem();
            adapter.setDeleteListener(deleteListener);
            adapter.setQuantityListener(quantityListener);
            adapter.setCheckedChangeListener(averageListener);
            _disList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_disList);
        } catch (Exception e) {
        }
    }


    /**
     * 清除原有数据
     */
    public void clearItems() {
        // There is no null check, so calling this before initViews has run throws.
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Like clearItems, this needs initViews to have created the adapter.
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    /**
     * 加载数据
     *
     * @param array
     */
    public void loadData(JSONArray array) {
        // Exceptions are swallowed. One thrown mid-loop skips the notify, so rows already added
        // may not show until the next refresh.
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
