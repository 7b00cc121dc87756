/*
 * Keeps an editable list of rows shown through a DispatchListAdapter03, each a PageInfo whose
 * params string holds one JSON object. Rows flagged cIsAverage share whatever part of a
 * caller-given total the other rows' cQuantity values leave, and averageQuantities redoes that
 * split after each add, removal, flag change or update that takes a total. The listeners,
 * multiSelect and mode are read once in initViews, so their setters have to run before it to reach
 * the adapter. pages and the adapter's item list are kept aligned by index, and selectedIndex
 * records a row found by key or set by the caller.
 */
package com.syleza.psd.fragment.news;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.DispatchListAdapter03;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
* 出货-派工Fragment
*/
@Page(name = "出货-派工")
public class DispatchListFragment03 extends BaseFragment  {
    @BindView(R.id.xq_layout_dispatch_03_list)
    SwipeRecyclerView _disInvList;

    public List<PageInfo> pages;

    private DispatchListAdapter03 adapter;
    private View.OnClickListener clickListener;
    private View.OnClickListener actionClickListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    /**
     * -1 means no row is selected; findPersonIndex resets it to -1 before each search.
     */
    private int selectedIndex = -1;

    private int mode = 0;
    public void setMode(int mode){ this.mode = mode; }

    //是否选人操作
    private boolean multiSelect = false;
    /**
     * Read only in initViews, where it becomes the adapter's selectable flag.
     */
    public void setMultiSelect(boolean multiSelect){ this.multiSelect = multiSelect; }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
    {
        this.checkedChangeListener = listener;
    }
    public void setClickListener(View.OnClickListener listener)
    {
        this.clickListener = listener;
    }
    public void setActionClickListener(View.OnClickListener listener) { this.actionClickListener = listener; }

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
        return R.layout.xq_layout_dispatch_03;
    }

    @Override
    protected void initViews() {
        try{
            pages = new ArrayList<>();

            adapter = new DispatchListAdapter03();
            adapter.setSelectable(multiSelect);
            adapter.setDeleteListener(clickListener);
            adapter.setQuantityClickListener(actionClickListener);
            adapter.setCheckedChangeListener(checkedChangeListener);
            adapter.setMode(mode);
            _disInvList.setAdapter(adapter);

            WidgetUtils.initRecyclerView(_disInvList);
        }
        catch(Exception ex)
        {

        }
    }

    /**
     * Compares cPersonKey case-insensitively and stops at the first match, so duplicate keys
     * resolve to the lowest index. A row without cPersonKey, or a null personKey with rows
     * present, throws to the caller; with no rows the result is false and selectedIndex stays -1.
     */
    public boolean findPersonIndex(String personKey)
    {
        try
        {
            this.selectedIndex = -1;

            boolean find = false;
            for(int i = 0; i < pages.size(); i++)
            {
                JSONObject params = JSONObject.parseObject(pages.get(i).getParams());
                if(params.getString("cPersonKey").toUpperCase().equals(personKey.toUpperCase()))
                {
                    this.selectedIndex = i;
                    find = true;
                    break;
                }
            }
            return find;
        }
        catch(Exception ex){ throw ex; }
    }

    public void clearItems()
    {
        pages.clear();
        adapter.clearItems();
        // The adapter goes back to mode 0 here, while the mode field keeps the value given to
        // setMode.
        adapter.setMode(0);
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    public void addItem(JSONObject params)
    {
        try
        {
            // Writes 0 into the caller's own JSONObject before storing its text; no split runs
            // here, so the row keeps 0 until a call that rebalances gives it a share.
            params.put("cQuantity", 0);
            pages.add(new PageInfo("info", "info", params.toJSONString(), CoreAnim.slide, R.drawable.ic_menu_settings));
            adapter.addItem(pages.get(pages.size()-1));
        }
        catch(Exception ex){}
    }

    public void addItemWithAverage(double total, JSONObject params)
    {
        try
        {
            params.put("cQuantity", 0);
            pages.add(new PageInfo("info", "info", params.toJSONString(), CoreAnim.slide, R.drawable.ic_menu_settings));
            // The split runs before the row reaches the adapter, so the new row already carries
            // its share when added; an unflagged new row counts as a fixed 0.
            averageQuantities(total);
            adapter.addItem(pages.get(pages.size()-1));
        }
        catch(Exception ex){}
    }

    public void removeItemRebalance(double total, int index)
    {
        if(index >= 0 && index < pages.size()) {
            // Removing at the same index from pages and the adapter's items keeps the two aligned;
            // an index out of range does nothing.
            pages.remove(index);
            adapter.getItems().remove(index);
            adapter.notifyItemRemoved(index);
            // The averaged rows absorb the removed row's quantity: with total 10 and averaged rows
            // 3.33, 3.33 and 3.34, removing one leaves 5.0 and 5.0.
            averageQuantities(total);
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }
    }

    public void removeItemNoRebalance(int index)
    {
        // Same as removeItemRebalance without the split, so the other rows keep their quantities
        // and their sum can fall below the total.
        if(index >= 0 && index < pages.size()) {
            pages.remove(index);
            adapter.getItems().remove(index);
            adapter.notifyItemRemoved(index);
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }
    }

    /**
     * Splits total minus the summed cQuantity of unflagged rows among the rows flagged cIsAverage,
     * writing each share back into that row's params; with no rows or no flagged rows nothing
     * changes.
     */
    private void averageQuantities(double total)
    {
        try {
            List<Integer> averageIndexs = new ArrayList<>();
            List<Integer> notAverageIndexs = new ArrayList<>();
            int count = pages.size();
            if(count <= 0) return;

            double fixed = 0;
            for (int i = 0; i < count; i++) {
                JSONObject params = JSONObject.parseObject(pages.get(i).getParams());
                // Only a true cIsAverage counts a row as averaged; any other row's cQuantity is
                // fixed and counts against the total.
                if(params.getBoolean("cIsAverage")) averageIndexs.add(i);
                else
                {
                    notAverageIndexs.add(i);
                    fixed += params.getDouble("cQuantity");
                }
            }

            count = averageIndexs.size();
            if(count <= 0) return;

            // When the fixed quantities exceed total, remain and every share come out negative.
            double remain = total - fixed;
            //计算等分值
            double average = PSDUtils.toDouble(String.format(Locale.ROOT, "%.2f", remain / count), 0);

            for(int i = 0; i< count; i++) {
                int index = averageIndexs.get(i);

                JSONObject params = JSONObject.parseObject(pages.get(index).getParams());
                // The last flagged row takes what is left after the rounded shares, so the parts
                // add up to total: 10 over three rows gives 3.33, 3.33 and 10 - 6.66 = 3.34.
                if(i == count - 1)
                {
                    //最后一项取剩余值
                    params.put("cQuantity", PSDUtils.toDouble(String.format(Locale.ROOT, "%.2f", remain), 0));
                }
                else{
                    params.put("cQuantity", average);
                    remain -= average;
                }
                pages.get(index).setParams(params.toString());

            }
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Unflagging a row keeps its current cQuantity as a fixed amount that the remaining flagged
     * rows share around; an index out of range throws inside the try and nothing changes.
     */
    public void setItemAverage(double total, int index, boolean isAverage)
    {
        try
        {
            JSONObject params = JSONObject.parseObject(pages.get(index).getParams());
            params.put("cIsAverage", isAverage);
            pages.get(index).setParams(params.toString());

            averageQuantities(total);
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }
        catch(Exception ex){}
    }

    /**
     * Unlike the same method in DispatchListFragment02, this does not call setMode. The adapter
     * keeps whatever mode initViews or clearItems gave it.
     */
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
                    pages.add(new PageInfo("info", "info", infos.get(i).toString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                    adapter.addItem(pages.get(i));
                }
            }

            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        }
        catch(Exception ex){ }
    }

    /**
     * Returns freshly parsed objects for all rows in order, empty before initViews or with no
     * rows; a parse failure reaches the caller.
     */
    public JSONArray getParamsArray()
    {
        JSONArray infos = new JSONArray();
        try
        {
            if(pages != null && pages.size() > 0){
                for(int i = 0; i< pages.size(); i++)
                {
                    infos.add(JSONObject.parse(pages.get(i).getParams()));
                }
            }
        }
        catch(Exception ex){ throw ex; }
        return infos;
    }

    /**
     * Replaces the row's whole JSON with item and then re-splits, so a flagged item has its
     * cQuantity overwritten, while an unflagged one is fixed: total 10 and item cQuantity 4
     * unflagged give two other flagged rows 3.0 each.
     */
    public void updateItem(double total, int index, JSONObject item)
    {
        try
        {
            if(index >= 0 && index < pages.size())
            {
                pages.get(index).setParams(item.toString());
                averageQuantities(total);
                adapter.updateItem(index, pages.get(index));
            }
        }
        catch(Exception ex){}
    }

    public void setSelectedIndex(int index) { this.selectedIndex = index; }
    public int getSelectedIndex() { return this.selectedIndex; }

    public boolean hasItems()
    {
        // False before initViews, while pages is still null.
        return (pages != null) && (pages.size() > 0);
    }
    public JSONObject getItemParams(int index)
    {
        if(index >= 0 && index < pages.size())
        {
            // Returns a newly parsed object, so edits to it reach the row only through updateItem;
            // an index out of range gives null.
            return JSONObject.parseObject(pages.get(index).getParams());
        }
        return null;
    }
}
