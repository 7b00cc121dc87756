package com.syleza.psd.fragment.dispatch.oil;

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

/**
 * The listeners must be set through the setters before initViews runs, because initViews copies them
 * into the adapter.
 */
@Page(name = "箱车-选人")
public class UserList extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_user;
    }// getLayoutId

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }// createTitleBar

    @Override
    public void onCreate(Bundle scedInstanceState) {
        super.onCreate(scedInstanceState);
        getArguments();
    }//onCreate

    private FlowTagLayout.OnTagSelectListener tagSelectListener;
    private UserItem adapter;

    @BindView(R.id.select_user) FlowTagLayout _multiSelect;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private View.OnClickListener clickListener;

    /**
     * The adapter receives the listener values held at this moment. A setter called later does not
     * reach it.
     */
    @Override
    protected void initViews() {
        try {
            adapter = new UserItem(getContext());
            adapter.setOnCheckedChangeListener(checkedChangeListener);
            adapter.setOnClickListener(clickListener);

            _multiSelect.setAdapter(adapter);
            _multiSelect.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
            _multiSelect.setOnTagSelectListener(tagSelectListener);
        } catch (Exception ignored) { }
    }// initViews

    /**
     * Exceptions are swallowed, for example when this is called before initViews has created the
     * adapter.
     */
    public void clear() {
        try {
            adapter.clearItems();
        } catch (Exception ignored){}
    }// clear

    /**
     * Builds one "cPersonName|cIsSelected" string per entry, e.g. X and true give "X|true". A null
     * datas throws after adapter.clearItems() has already run, and the exception is swallowed.
     */
    public void setUsers(JSONArray datas) {
        try {
            adapter.clearItems();

            // A missing key is concatenated as the text "null", which UserItem then reads as not
            // selected.
            List<String> temp = new ArrayList<String>();
            for(int i = 0; i < datas.size(); i++)
                temp.add(datas.getJSONObject(i).getString("cPersonName") + "|" + datas.getJSONObject(i).getString("cIsSelected"));

            adapter.addTags(temp);
        } catch (Exception ignored){}
    }// setUsers

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
        this.checkedChangeListener = l;
    }// setOnCheckedChangeListener

    public void setOnClickListener(View.OnClickListener l) {
        this.clickListener = l;
    }// setOnClickListener
}
