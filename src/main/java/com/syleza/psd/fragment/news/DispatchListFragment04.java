/*
 * Holds rows, each a PageInfo carrying one JSON object as text, and shows them through a
 * DispatchListAdapter04 in a SwipeRecyclerView. initViews creates the list and the adapter and
 * reads the click listener and mode, so those setters have to be called first to reach the
 * adapter. Callers load, append, read and remove rows by index, with pages and the adapter's items
 * kept in the same order, and track a chosen row through selectedIndex.
 */
package com.syleza.psd.fragment.news;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.DispatchListAdapter04;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
* 出货-选人Fragment
*/
@Page(name = "出货-选人")
public class DispatchListFragment04 extends BaseFragment {
    @BindView(R.id.xq_layout_dispatch_04_list)
    SwipeRecyclerView _disInvList;

    public List<PageInfo> pages;

    private DispatchListAdapter04 adapter;
    private View.OnClickListener clickListener;

    /**
     * -1 until a caller sets it; nothing else here changes it.
     */
    private int selectedIndex = -1;

    private int mode = 0;

    /**
     * Given to the adapter as its add listener only in initViews.
     */
    public void setClickListener(View.OnClickListener listener)
    {
        this.clickListener = listener;
    }

    public void setMode(int mode){ this.mode = mode; }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_layout_dispatch_04;
    }

    @Override
    protected void initViews() {
        try{
            pages = new ArrayList<>();

            adapter = new DispatchListAdapter04();
            adapter.setAddListener(this.clickListener);
            adapter.setMode(mode);
            _disInvList.setAdapter(adapter);

            WidgetUtils.initRecyclerView(_disInvList);
        }
        catch(Exception ex)
        {

        }
    }

    public void setSelectedIndex(int index) { this.selectedIndex = index; }

    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }

    public void clearItems()
    {
        pages.clear();
        adapter.clearItems();
        // The adapter goes back to mode 0, while the mode field keeps the value given to setMode.
        adapter.setMode(0);
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    public void loadItems(JSONArray infos)
    {
        try
        {
            pages.clear();
            adapter.clearItems();

            if(infos != null && infos.size() > 0)
            {
                for(int i = 0; i< infos.size(); i++)
                {
                    // Each element's toString() becomes the stored JSON text; a null or empty
                    // infos leaves the list empty.
                    pages.add(new PageInfo("info", "info", infos.get(i).toString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                    adapter.addItem(pages.get(i));
                }
            }

            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }
        catch(Exception ex){ }
    }

    public void addItem(JSONObject item)
    {
        // Stores item as JSON text, so later changes to item don't reach the row, and refreshes
        // the adapter right away.
        pages.add(new PageInfo("info", "info", item.toJSONString(), CoreAnim.slide, R.drawable.ic_menu_settings));
        adapter.addItem(pages.get(pages.size()-1));

        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    public JSONObject getItemParams(int index)
    {
        if(index >= 0 && index < pages.size())
        {
            // Returns a newly parsed object, so edits to it don't change the row; an index out of
            // range gives null.
            return JSONObject.parseObject(pages.get(index).getParams());
        }
        return null;
    }
    public JSONObject removeItem(int index)
    {
        if(index >= 0 && index < pages.size())
        {
            // Removes at the same index from both lists to keep them aligned; an index out of
            // range changes nothing.
            pages.remove(index);
            adapter.getItems().remove(index);
            adapter.notifyItemRemoved(index);
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }
        return null;
    }
}
