/*
 * Shows the loaded order's recipe lines as a list on one tab of the dispatch screen. Main calls
 * loadItems with the order's Recipe array and calls clear when the screen resets. Both calls work
 * through the RecipeItem adapter built in initViews. A click listener set beforehand is handed to
 * that adapter, which attaches it to each row's title.
 */
package com.syleza.psd.fragment.dispatch.car;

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

/**
 * 送货单-配方
 */
@Page(name = "送货单-配水")
public class Recipe extends BaseFragment {
    private View.OnClickListener clickListener;

    /**
     * Must be called before initViews, because the listener is copied into the adapter only once,
     * when the adapter is built.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Created in initViews, so clear and loadItems only work after that has run.
     */
    private RecipeItem adapter;

    @BindView(R.id.recipe_list) SwipeRecyclerView _recipeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {}
    }

    /**
     * 初始化
     */
    @Override
    protected void initViews() {
        try{
            adapter = new RecipeItem();
            // The adapter is given the listener before it is attached to the list, so even the
            // first bound rows get it.
            adapter.setClickListener(clickListener);
            _recipeList.setAdapter(adapter);

            WidgetUtils.initRecyclerView(_recipeList);
        }catch (Exception ex){}
    }

    /**
     * 将要显示布局id
     */
    @Override
    protected int getLayoutId() { return R.layout.xq_dispatch_recipe; }

    /**
     * 创建title
     */
    @Override
    protected TitleBar createTitleBar() { return null; }

    /**
     * 初始化
     */
    public void clear(){
        // Empties the rows and redraws the list. It relies on adapter already existing.
        this.adapter.clearItems(); this.adapter.notifyDataSetChanged(); this.adapter.refreshItems();
    }

    /**
     * 加载配方
     * @param records 配方数据
     */
    public void loadItems(JSONArray records){
        try{
            // Rows are replaced, not appended. For example, loading 3 records after 5 leaves 3
            // rows.
            this.adapter.clearItems();
            int counter = records.size(); int i = 0;
            while (i < counter){
                this.adapter.addItem(records.getJSONObject(i));
                i += 1;
            }
            // The list is redrawn only once, after every record has been added.
            this.adapter.notifyDataSetChanged(); this.adapter.refreshItems();
        }catch (Exception ex){}
    }
}
