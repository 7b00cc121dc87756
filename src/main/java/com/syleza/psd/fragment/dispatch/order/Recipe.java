/*
 * Fragment that shows recipe entries in a SwipeRecyclerView, one RecipeItem row per JSONObject.
 * setData replaces all rows with the objects of a JSONArray, and clear removes them.
 */
package com.syleza.psd.fragment.dispatch.order;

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

@Page(name = "送货单-配水")
public class Recipe extends BaseFragment{
    @BindView(R.id.recipe_list)
    SwipeRecyclerView _recipeList;

    private RecipeItem adapter;

    /**
     * Read only once, when initViews hands it to the adapter. Set it before the views are built,
     * because later calls do not reach the adapter.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    protected void initViews() {
        try{
            adapter = new RecipeItem();
            // The adapter gets the listener before it is attached, so the first rows already carry
            // it.
            adapter.setClickListener(clickListener);

            _recipeList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_recipeList);
        }catch (Exception ex){}
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_recipe;
    }

    /**
     * Both clear and setData need initViews to have run first. Before that, adapter is
     * null.
     */
    public void clear(){
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    /**
     * Old rows are cleared first. If datas is null or an element cannot be read as an object, the
     * exception is caught after that and the notify calls below are skipped.
     */
    public void setData(JSONArray datas){
        try{
            adapter.clearItems();
            for(int i = 0;i<datas.size();i++){
                adapter.addItem(datas.getJSONObject(i));
            }
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }catch (Exception ex){}
    }
}
