/*
 * Shows a recipe's persons in a swipe list through RecipeUserItem. loadItems replaces all rows
 * with the objects of a JSON array, clearItems empties the list, and refresh only rebinds the rows
 * already held.
 */
package com.syleza.psd.fragment.rdin03;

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
 * Hosts the person list for a recipe. The delete, quantity and average listeners must be set before
 * initViews, because they reach the adapter only there.
 */
public class RecipeUserList extends BaseFragment {

    /**
     * Bound to the detaillist id in the xq_rdin3_recipe_user layout.
     */
    @BindView(R.id.detaillist)
    SwipeRecyclerView _disList;

    private RecipeUserItem adapter;

    private View.OnClickListener deleteClickListener;
    private View.OnClickListener quantityClickListener;
    private CompoundButton.OnCheckedChangeListener averageClickListener;

    public void setDeleteClickListener(View.OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setQuantityClickListener(View.OnClickListener quantityClickListener) {
        this.quantityClickListener = quantityClickListener;
    }

    public void setAverageClickListener(CompoundButton.OnCheckedChangeListener averageClickListener) {
        this.averageClickListener = averageClickListener;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin3_recipe_user;
    }

    @Override
    protected void initViews() {
        // Exceptions are swallowed. If the list view is missing, the adapter is still created but
        // never attached, so later loads change data that is never shown.
        try {
            adapter = new RecipeUserItem();
            adapter.setDeleteClickListener(deleteClickListener);
            adapter.setQuantityClickListener(quantityClickListener);
            adapter.setCheckedChangeListener(averageClickListener);
            _disList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_disList);
        } catch (Exception ex) {
        }
    }

    /**
     * Call only after initViews. A null adapter throws here, because nothing is caught.
     */
    public void clearItems() {
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    /**
     * Nothing is caught here, so a null adapter throws. Rebinding reloads each row's checkbox and
     * quantity text from its object.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    /**
     * Everything is caught, so a call before initViews does nothing. An exception part way stops
     * the loop, and the rows added so far stay in the adapter without the notify calls.
     */
    public void loadItems(JSONArray items) {
        try {
            adapter.clearItems();
            // A null or empty array leaves the list cleared, so loadItems(null) empties it.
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
