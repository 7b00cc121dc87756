/*
 * Hosts the recipe user rows in a swipeable list backed by RecipeUserItem. Callers replace the
 * rows with setItems, empty them with clearItems, or redraw them with notifyItemsChanged. Each of
 * these calls notifyDataSetChanged and then refreshItems on the adapter. The adapter exists only
 * after initViews, so these calls need the views set up first.
 */
package com.syleza.psd.fragment.rdin02;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class RecipeUserList extends BaseFragment {

    @BindView(R.id.detaillist)
    SwipeRecyclerView _disList;

    private RecipeUserItem adapter;
    /**
     * The three listeners are handed to the adapter once, in initViews, so set them before views are
     * created.
     */
    private View.OnClickListener deleteClickListener;
    public void setDeleteClickListener(View.OnClickListener click){ deleteClickListener=click; }
    private View.OnClickListener quantityClickListener;
    public void setQuantityClickListener(View.OnClickListener click){ quantityClickListener=click; }
    private CompoundButton.OnCheckedChangeListener averageClickListener;
    public void setAverageClickListener(CompoundButton.OnCheckedChangeListener click){ averageClickListener=click; }

    @Override
    protected void initViews() {
        try {
            adapter = new RecipeUserItem();
            adapter.setDeleteClickListener(deleteClickListener);
            adapter.setQuantityClickListener(quantityClickListener);
            adapter.setCheckedChangeListener(averageClickListener);
            _disList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_disList);
        } catch (Exception e) {

        }
    }

    public void clearItems(){
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }
    /**
     * Re-binds every row from the items already held, which are the same JSONObjects passed in
     * through setItems, so edits made to those objects show up.
     */
    public void notifyItemsChanged() {
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    public void setItems(JSONArray array){
        try {
            adapter.clearItems();
            // A null or empty array leaves the list empty after the clear above.
            if ((array != null) && (array.size() > 0)) {
                for (int i = 0; i < array.size(); i++) {
                    // Items are added one by one in array order, so the index in a row's tag
                    // matches the array position.
                    adapter.addItem(array.getJSONObject(i));
                }
            }
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }catch (Exception e){

        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin2_recipe_user;
    }
}
