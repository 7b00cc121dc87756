/*
 * Fragment that lists product detail rows through RecipeDetailItem, passing along a click listener
 * that must be set before initViews. setData replaces the rows, clear empties them, and
 * refreshList redraws the current rows without changing them.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

@Page(name = "送货单-产品明细")
public class RecipeDetailList extends BaseFragment {

    @BindView(R.id.detaillist)
    SwipeRecyclerView _disList;

    private View.OnClickListener clickListener;
    private RecipeDetailItem adapter;
    /**
     * Element count from the last setData, or 0 for null or empty input.
     */
    private int itemCount = 0;

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {
        try{
            adapter = new RecipeDetailItem();
            adapter.setClickListener(clickListener);

            _disList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_disList);
        }catch (Exception ex){}
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_recipe_detail;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Unlike setData this has no catch, so calling it before initViews throws
     * NullPointerException.
     */
    public void clear(){
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    public void refreshList(){
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    public void setData(JSONArray datas){
        try{
            // Reset before clearing, so an exception inside the loop leaves 0 rather than the old
            // count.
            itemCount = 0;
            adapter.clearItems();
            // Null or empty input still reaches the notify calls, so the list redraws empty.
            if(datas != null && datas.size() > 0){
                for(int i = 0;i<datas.size();i++){
                    adapter.addItem(datas.getJSONObject(i));
                }
                itemCount = datas.size();
            }
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }catch (Exception ex){}
    }
}
