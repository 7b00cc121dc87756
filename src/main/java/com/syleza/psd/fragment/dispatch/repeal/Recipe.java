/*
 * Holds the recipe list tab: a swipe list backed by a RecipeItem adapter, which Main fills from
 * the bill's Recipe array and clears on reset. Row taps go to a listener that Main supplies. That
 * listener must be set before initViews runs, because initViews passes it to the adapter it
 * creates.
 */
package com.syleza.psd.fragment.dispatch.repeal;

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

@Page(name = "作废-配水")
public class Recipe extends BaseFragment {
    @BindView(R.id.recipe_list)
    SwipeRecyclerView _recipeList;
    private RecipeItem adapter;
    private View.OnClickListener itemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_recipe;
    }

    @Override
    protected void initViews() {
        try {
            adapter = new RecipeItem();
            adapter.setClickListener(itemClickListener);
            _recipeList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_recipeList);
        } catch (Exception e) {

        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Needs the adapter, so it only works after initViews has run.
     */
    public void clear() {
        adapter.clearItems();
        refreshItems();
    }

    public void refreshItems() {
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    /**
     * Rows are added in array order, which keeps each row's position equal to the index in the
     * array that Main reads back on a tap. An exception, such as one from a null array, is dropped
     * after the old rows have already been cleared.
     */
    public void setRecipes(JSONArray array) {
        try {
            adapter.clearItems();
            for (int i = 0; i < array.size(); i++) adapter.addItem(array.getJSONObject(i));
            refreshItems();
        } catch (Exception ex) {

        }
    }
}
