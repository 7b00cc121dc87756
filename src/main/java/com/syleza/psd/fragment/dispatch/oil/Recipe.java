/*
 * Lists recipe entries in a SwipeRecyclerView through a RecipeItem adapter created in initViews. A
 * host sets the item click listener before initViews, then fills the list with setData or empties
 * it with refresh. Both need initViews to have run so that the adapter exists.
 */
package com.syleza.psd.fragment.dispatch.oil;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

@Page(name = "送货单-配水")
public class Recipe extends BaseFragment {
    @BindView(R.id.recipe_list)
    SwipeRecyclerView _recipeList;

    private RecipeItem adapter;

    private View.OnClickListener itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_recipe;
    }

    /**
     * Copied into the adapter only in initViews; a call after that does not change the list's
     * listener.
     */
    public void setItemClickListener(View.OnClickListener val) {
        this.itemClickListener = val;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected void initViews() {
        try {
            adapter = new RecipeItem();
            adapter.setClickListener(itemClickListener);
            _recipeList.setAdapter(adapter);

            WidgetUtils.initRecyclerView(_recipeList);
        }
        catch (Exception ex) {

        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    /**
     * Clears the adapter, adds each object of jsonArray in order, then notifies the view. Before
     * initViews the exception is swallowed and nothing changes. With a null array the items are
     * cleared, but the exception stops the update before the view is notified.
     */
    public void setData(JSONArray jsonArray) {
        try {
            adapter.clearItems();
            for (int index = 0; index < jsonArray.size(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                adapter.addItem(jsonObject);
            }
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }
        catch (Exception ex) {

        }
    }

    /**
     * Has no try block, so a call before initViews throws a NullPointerException to the caller.
     */
    public void refresh() {
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }
}
