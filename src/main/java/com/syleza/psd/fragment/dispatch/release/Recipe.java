/*
 * Recipe tab of Main: a swipe list whose RecipeItem adapter shows one row per JSON object. Main
 * calls loadItems with the Recipe array of a loaded order, and calls clear from reset. Both depend
 * on the adapter built in initViews.
 */
package com.syleza.psd.fragment.dispatch.release;

import android.os.Bundle;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

@Page(name = "保安放行-配水")
public class Recipe extends BaseFragment {

    @BindView(R.id.recipe_list) SwipeRecyclerView _recipeList;

    private RecipeItem adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    protected TitleBar createTitleBar() {
        // No title bar is built, since the page is shown as a tab inside Main.
        return null;
    }

    @Override
    protected void initViews() {
        try
        {
            // If anything here throws, it is swallowed and adapter stays null. clear and
            // loadItems depend on adapter.
            adapter = new RecipeItem();
            _recipeList.setAdapter(adapter);

            WidgetUtils.initRecyclerView(_recipeList);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Called from Main's reset. It needs initViews to have run first, or adapter is null.
     */
    public void clear() {
        adapter.clearItems();
        adapter.notifyDataSetChanged();

        adapter.refreshItems();
    }

    public void loadItems(JSONArray items) {
        try {
            adapter.clearItems();

            // If items is null or holds a non-object entry, the exception is swallowed after
            // clearItems has already run, and the notify and refresh calls below are skipped.
            for(int i = 0; i < items.size(); ++i)
                adapter.addItem(items.getJSONObject(i));

            adapter.notifyDataSetChanged();

            adapter.refreshItems();
        } catch (Exception ignore) {}
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_recipe;
    }
}
