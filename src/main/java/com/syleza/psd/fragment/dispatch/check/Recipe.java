/*
 * Shows the recipe entries of a loaded order as a list in one of Main's tabs. Main supplies the
 * row click listener, fills the rows through loadItems, and calls clear or refreshList whenever
 * the data changes.
 */
package com.syleza.psd.fragment.dispatch.check;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

@Page(name = "监督-配水")
public class Recipe extends BaseFragment {
    @BindView(R.id.recipe_list)
    SwipeRecyclerView _recipeList;

    private RecipeItem adapter;
    private View.OnClickListener clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void initViews() {
        try {
            // The adapter is created only here, so clear, refreshList and loadItems need the views
            // to have been built first.
            adapter = new RecipeItem();
            adapter.setItemClickListener(clickListener);
            _recipeList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_recipeList);
        } catch (Exception ex) {
        }
    }

    /**
     * Must be called before initViews runs, since the listener is copied into the adapter only
     * there.
     */
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    public void clear() {
        adapter.clearItems();
        refreshList();
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    /**
     * Replaces all rows with the array's objects in order; an exception, for example from a null
     * array, is swallowed, and the rows cleared or added so far are not refreshed.
     */
    public void loadItems(JSONArray jsonArray) {
        try {
            adapter.clearItems();
            for (int i = 0; i < jsonArray.size(); i++) {
                adapter.addItem(jsonArray.getJSONObject(i));
            }
            refreshList();
        } catch (Exception ex) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_recipe;
    }
}
