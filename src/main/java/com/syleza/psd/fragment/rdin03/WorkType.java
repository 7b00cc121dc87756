/*
 * A fragment that lists work types in a swipeable recycler view through a WorkTypeItem adapter.
 * initViews creates the adapter and passes it the click listener set earlier, so setClickListener
 * must come first. setItems replaces the rows with the JSON objects of an array, and clearItems
 * empties them.
 */
package com.syleza.psd.fragment.rdin03;

import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class WorkType extends BaseFragment {

    @BindView(R.id.worktypeList)
    SwipeRecyclerView _disList;
    private View.OnClickListener clickListener;
    private WorkTypeItem itemAdapter;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin3_worktype;
    }

    @Override
    protected void initViews() {
        try{
            itemAdapter=new WorkTypeItem();
            itemAdapter.setClickListener(this.clickListener);
            _disList.setAdapter(itemAdapter);

            WidgetUtils.initRecyclerView(_disList);
        }catch (Exception e){
        }
    }

    public void clearItems() {
        // Unlike setItems, this has no try block, so calling it before initViews throws a
        // NullPointerException.
        itemAdapter.clearItems();
        itemAdapter.notifyDataSetChanged();
        itemAdapter.refreshItems();
    }

    public void setItems(JSONArray arrItems) {
        try {
            itemAdapter.clearItems();
            // A null or empty array leaves the list empty after the clear above.
            if(arrItems != null && arrItems.size() > 0){
                for(int i=0;i<arrItems.size();i++) itemAdapter.addItem(arrItems.getJSONObject(i));
            }
            // The adapter is notified once after the loop rather than once per added item.
            itemAdapter.notifyDataSetChanged();
            itemAdapter.refreshItems();
        }catch (Exception e){
        }
    }
}
