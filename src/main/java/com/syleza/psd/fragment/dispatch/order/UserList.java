/*
 * Fragment page that shows people as a flow of tags, each with a checkbox, using UserItem as the
 * adapter. The host sets the checked and click listeners first. initViews then builds the adapter
 * and passes those listeners to it, so listeners set after initViews never reach the item views.
 * setUsers replaces the tags, either from JSON person records or from ready name|flag strings, and
 * clear empties them.
 */
package com.syleza.psd.fragment.dispatch.order;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.ArrayList;
import java.util.List;

@Page(name = "送货单-选人")
public class UserList extends BaseFragment {

    @BindView(R.id.select_user)
    FlowTagLayout _multiSelect;                         //员工多选

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        checkedChangeListener = listener;
    }

    private View.OnClickListener clickListener;
    public void setOnClickListener(View.OnClickListener listener){
        clickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    private FlowTagLayout.OnTagSelectListener tagSelectListener;
    private UserItem userItem;

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_user;
    }

    @Override
    protected void initViews() {
        try {
            userItem = new UserItem(getContext());
            userItem.setOnCheckedChangeListener(checkedChangeListener);
            userItem.setOnClickListener(clickListener);

            _multiSelect.setAdapter(userItem);                  //员工
            // With FLOW_TAG_CHECKED_NONE the layout tracks no tag selection of its own, so each
            // item's checkbox carries the checked state.
            _multiSelect.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
            _multiSelect.setOnTagSelectListener(tagSelectListener);
        }
        catch (Exception ex){ }
    }


    public void clear() {
        try {
            // userItem stays null until initViews runs, hence the check.
            if(userItem != null)
                userItem.clearItems();
        }
        catch (Exception ex){ }
    }

    /**
     *
     * 填充内容
     */
    public void setUsers(JSONArray users){
        try {
            // Unlike clear, this has no null check: before initViews the call throws, the empty
            // catch drops it and no users are shown.
            userItem.clearItems();

            List<String> userSelect = new ArrayList<>();
            for(int i=0; i<users.size(); i++){
                // Each record becomes "cPersonName|cIsSelected", the format UserItem.fillItem
                // splits; e.g. Wang with cIsSelected "true" gives "Wang|true", and a missing
                // cIsSelected gives "Wang|null", which shows unchecked.
                userSelect.add(users.getJSONObject(i).getString("cPersonName") + "|" + users.getJSONObject(i).getString("cIsSelected"));
            }
            userItem.addTags(userSelect);
        }
        catch (Exception ex){ }
    }

    /**
     *
     * 填充内容
     */
    public void setUsers(List<String> users){
        try {
            // The strings must already be in name|flag form, because they go to the adapter
            // unchanged.
            userItem.clearItems();
            userItem.addTags(users);
        }
        catch (Exception ex){ }
    }
}
