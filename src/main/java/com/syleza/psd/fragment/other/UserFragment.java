/*
 * Shows the people from the getinfo reply as multi-select tags and turns the chosen tags back into
 * their JSON records. setData fills two parallel lists: the adapter gets each cPersonName as a
 * tag, and pages gets, at the same index, a PageInfo whose params is that element's full JSON
 * text. getSelectedUsers maps the adapter's selected positions back through pages and parses each
 * record again. clearItems empties both lists together so their indexes stay aligned.
 */
package com.syleza.psd.fragment.other;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.other.UserAdapter;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

@Page(name = "其他-杂项-明细")
public class UserFragment extends BaseFragment {
    @BindView(R.id.user_multi_select)
    FlowTagLayout _userMultiSelect;

    public UserAdapter adapter;
    /**
     * Kept in the same order as the adapter's tags: entry i stores element i of the last setData
     * list as a JSON string.
     */
    public List<PageInfo> pages;

    @Override
    protected void initViews() {
        try{
            pages = new ArrayList<>();
            adapter = new UserAdapter(getContext());
            adapter = new UserAdapter(getContext());
            _userMultiSelect.setAdapter(adapter);
            // Multi mode lets several users be checked at once; MainFragment requires at least one
            // before it submits.
            _userMultiSelect.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_MULTI);
        } catch (Exception ex){
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    public void clearItems()
    {
        try {
            pages.clear();
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        } catch (Exception ex) {
            // Exceptions are rethrown, so the caller, MainFragment.resetAll, reports them.
            throw ex;
        }
    }

    public void setData(JSONArray list)
    {
        try {
            pages.clear();
            adapter.clearItems();

            // An empty list leaves both lists cleared, and a null list throws on size(), which the
            // catch passes on to the caller.
            if (list.size() > 0) {
                List<String> items  = new ArrayList<>();
                for(int i=0;i<list.size();i++) {
                    items.add( list.getJSONObject(i).getString("cPersonName"));
                    pages.add(new PageInfo("info", "info", list.get(i).toString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                }
                adapter.addTags(items);
            }
        } catch (Exception ex) {
            throw ex;
        }
    }

    public JSONArray getSelectedUsers()
    {
        JSONArray array = new JSONArray();

        try {
            List<Integer> selected = adapter.getSelectedPositions();
            int size = selected.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // Each selected position indexes pages, so the result follows the order in
                    // which getSelectedPositions returns them.
                    array.add(JSONObject.parseObject(pages.get(selected.get(i)).getParams()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

        return array;
    }

    @Override
    protected TitleBar createTitleBar() { return null; }
    @Override
    protected int getLayoutId() { return R.layout.other_user_list; }
}
