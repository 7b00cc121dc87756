/*
 * Fragment that shows worker rows through RecipeUserItem, inflating the same
 * xq_dispatch_recipe_detail layout as RecipeDetailList. Delete, quantity and check listeners are
 * handed to the adapter in initViews, so they must be set before the views are built. setData
 * replaces the rows, clear empties them, and refreshList redraws the current ones.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

@Page(name = "送货单-配水工作量")
public class RecipeUserList extends BaseFragment {

    /**
     * Same id as in RecipeDetailList, since both fragments use one layout.
     */
    @BindView(R.id.detaillist)
    SwipeRecyclerView _disList;

    private View.OnClickListener deleteListener;
    private View.OnClickListener quantityListener;
    private RecipeUserItem adapter;

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    private CompoundButton.OnCheckedChangeListener checkListener;
    public void setCheckListener(CompoundButton.OnCheckedChangeListener checkListener) { this.checkListener = checkListener; }

    public void setQuantityListener(View.OnClickListener quantityListener) {
        this.quantityListener = quantityListener;
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected void initViews() {
        try{
            adapter = new RecipeUserItem();
            adapter.setDeleteListener(deleteListener);
            adapter.setQuantityListener(quantityListener);
            // No item listener is passed on, so the adapter's itemListener stays null.
            adapter.setCheckListener(checkListener);

            _disList.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_disList);
        }catch (Exception ex){}
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_recipe_detail;
    }

    /**
     * Has no catch, so calling it before initViews throws NullPointerException, whereas setData
     * swallows the same failure.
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
            adapter.clearItems();
            // Null or empty input leaves the list empty and still redraws it below.
            if(datas != null && datas.size() > 0){
                for(int i = 0;i<datas.size();i++){
                    adapter.addItem(datas.getJSONObject(i));
                }
            }
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }catch (Exception ex){}
    }
}
