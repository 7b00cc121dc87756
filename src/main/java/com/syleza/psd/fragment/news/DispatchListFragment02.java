/*
 * Shows rows in a SwipeRecyclerView through a DispatchListAdapter02, each row a PageInfo whose
 * params string holds one JSON object, and lets callers load, clear, patch and read back those
 * rows. initViews creates the pages list and the adapter, and every later method needs it to have
 * run. pages and the adapter's items stay in the same order, because each load hands the adapter
 * the same PageInfo objects. The listeners are read once in initViews, while mode is read on each
 * loadItems.
 */
package com.syleza.psd.fragment.news;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.DispatchListAdapter02;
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
* 出货-产品信息Fragment
*/
@Page(name = "出货-产品信息")
public class DispatchListFragment02 extends BaseFragment {
    @BindView(R.id.xq_layout_dispatch_02_list)
    SwipeRecyclerView _disInvList;

    /**
     * Row i here is the object passed to adapter.addItem at position i, so an index given to
     * updateItemState addresses both lists.
     */
    public List<PageInfo> pages;

    private DispatchListAdapter02 adapter;
    private View.OnClickListener clickListener;
    private View.OnClickListener actionClickListener;

    /**
     * Given to the adapter as its complete listener only in initViews, so it has to be set before
     * the view is built.
     */
    public void setClickListener(View.OnClickListener listener)
    {
        this.clickListener = listener;
    }

    public void setActionClickListener(View.OnClickListener listener)
    {
        this.actionClickListener = listener;
    }

    private int mode = 0;
    /**
     * Takes effect on the adapter at the start of the next loadItems, not when set.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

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
        return R.layout.xq_layout_dispatch_02;
    }

    @Override
    protected void initViews() {
        try{
            pages = new ArrayList<>();

            adapter = new DispatchListAdapter02();
            adapter.setCompleteListener(this.clickListener);
            adapter.setCancelListener(this.actionClickListener);
            _disInvList.setAdapter(adapter);

            WidgetUtils.initRecyclerView(_disInvList);
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Throws if called before initViews, since pages and adapter are null until then.
     */
    public void clearItems()
    {
        pages.clear();
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    public void loadItems(JSONArray infos)
    {
        try
        {
            pages.clear();
            adapter.setMode(mode);
            adapter.clearItems();

            if(infos != null && infos.size() > 0)
            {
                for(int i = 0; i< infos.size(); i++)
                {
                    // Each element's toString() becomes the JSON text stored as params; a null or
                    // empty infos leaves both lists empty.
                    pages.add(new PageInfo("info", "info", infos.get(i).toString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                    adapter.addItem(pages.get(i));
                }
            }

            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }
        catch(Exception ex){ }
    }

    public void updateItemState(int index, String state)
    {
        try
        {
            // Parses the row's JSON, sets cState and writes the text back into the same PageInfo;
            // an index out of range throws inside the try and nothing changes.
            JSONObject params = JSONObject.parseObject(pages.get(index).getParams());
            params.put("cState", state);

            pages.get(index).setParams(params.toString());
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }
        catch(Exception ex){}
    }

    public JSONArray getParamsArray()
    {
        JSONArray infos = new JSONArray();
        try
        {
            if(pages != null && pages.size() > 0){
                for(int i = 0; i< pages.size(); i++)
                {
                    // Parses each params string afresh, so edits to the returned objects don't
                    // touch the rows; a parse failure reaches the caller through the rethrow.
                    infos.add(JSONObject.parse(pages.get(i).getParams()));
                }
            }
        }
        catch(Exception ex){ throw ex; }
        return infos;
    }
}
