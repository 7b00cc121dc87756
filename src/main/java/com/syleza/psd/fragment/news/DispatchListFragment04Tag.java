/*
 * Shows the entries of a JSON array as tags in a FlowTagLayout set to multi-select, keeping the
 * array in items so each tag position is an index into it. loadItems builds the tags from
 * cPersonName and preselects entries whose cIsSelected is above 0, and deselectPerson drops every
 * selected entry with a given cPersonKey from the current selection. The tag select listener is
 * read only in initViews, so it has to be set before the view is built.
 */
package com.syleza.psd.fragment.news;

import android.os.Bundle;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.DispatchListAdapter04Tag;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

@Page(name = "出货-选人")
public class DispatchListFragment04Tag extends BaseFragment {
    @BindView(R.id.flowlayout_multi_select)
    FlowTagLayout _multiSelect;

    /**
     * loadItems replaces this with a copy of the caller's array, so clearing it leaves the
     * caller's array as it was.
     */
    public JSONArray items;

    private DispatchListAdapter04Tag adapter;
    private FlowTagLayout.OnTagSelectListener tagSelectListener;

    /**
     * -1 until setSelectedIndex changes it; no other method here touches it.
     */
    private int selectedIndex = -1;

    private int mode = 0;

    public void setTagSelectListener(FlowTagLayout.OnTagSelectListener listener)
    {
        this.tagSelectListener = listener;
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
        return R.layout.xq_layout_dispatch_04_tag;
    }

    @Override
    protected void initViews() {
        try{
            // Starts as an empty array, so clearItems and getItemAt work before any load.
            items = new JSONArray();

            adapter = new DispatchListAdapter04Tag(getContext());
            _multiSelect.setAdapter(adapter);
            //多选模式
            _multiSelect.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
            // Captured here; a listener set after initViews never reaches the layout.
            _multiSelect.setOnTagSelectListener(this.tagSelectListener);
        }
        catch(Exception ex)
        {

        }
    }

    public int getSelectedIndex()
    {
        return this.selectedIndex;
    }
    public void setSelectedIndex(int index) { this.selectedIndex = index; }

    public JSONObject getItemAt(int index)
    {
        JSONObject item = null;
        // An index out of range gives null rather than throwing.
        if((index >= 0) && (index < items.size())){
            item = items.getJSONObject(index);
        }
        return item;
    }

    public void clearItems()
    {
        // Needs initViews to have run; the tags and items are emptied together so positions stay
        // matched.
        items.clear();
        adapter.clearItems();
    }

    /**
     * items.clear() runs before reassignment and empties only the copy the previous load stored.
     */
    public void loadItems(JSONArray persons)
    {
        try
        {
            items.clear();
            items = (JSONArray) persons.clone();

            adapter.clearItems();

            List<String> personNames = new ArrayList<String>();
            List<Integer> selectedIndexs = new ArrayList<Integer>();
            // Names and preselected positions come from the same loop, so tag i is element i of
            // items: cIsSelected values 1, 0, 2 preselect positions 0 and 2.
            for(int i = 0; i < items.size(); i++)
            {
                personNames.add(items.getJSONObject(i).getString("cPersonName"));
                if(items.getJSONObject(i).getInteger("cIsSelected") > 0)
                {
                    selectedIndexs.add(i);
                }
            }
            // setSelectedPositions takes an int array, so the collected positions are copied into
            // one.
            int[] defaultSelected = new int[selectedIndexs.size()];
            for(int i = 0; i < selectedIndexs.size(); i++){
                defaultSelected[i] = selectedIndexs.get(i);
            }

            adapter.addTags(personNames);
            adapter.setSelectedPositions(defaultSelected);
        }
        catch(Exception ex){ }
    }

    public void deselectPerson(JSONObject item)
    {
        try{
            // Works from the adapter's current selection, whose positions are indexes into items.
            List<Integer> currentSelectedIndexs = adapter.getSelectedPositions();
            if((currentSelectedIndexs != null) && (currentSelectedIndexs.size() > 0))
            {
                int count = currentSelectedIndexs.size();
                List<Integer> needSelectedIndexs = new ArrayList<>();
                for(int i = 0; i < count; i++){
                    int index = currentSelectedIndexs.get(i);
                    // Keeps each selected position whose cPersonKey differs from the given item's,
                    // so every entry with that key is dropped.
                    if(!items.getJSONObject(index).getString("cPersonKey").equals(item.getString("cPersonKey"))) {
                        needSelectedIndexs.add(index);
                    }
                }

                count = needSelectedIndexs.size();
                if(count > 0){
                    _multiSelect.setSelectedPositions(needSelectedIndexs);
                }else{
                    // When nothing remains selected, a list holding only -1 is passed instead of
                    // an empty one.
                    needSelectedIndexs.add(-1);
                    _multiSelect.setSelectedPositions(needSelectedIndexs);
                }
            }
        }
        catch(Exception ex){
            // Errors are printed and shown in a tip dialog instead of being thrown to the caller.
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }
}
