/*
 * A fragment that shows a flow of people, each a name with a checkbox, backed by a UserItem
 * adapter. initViews builds the adapter and hands it the checked listener stored earlier plus its
 * own click listener, so setCheckedListener must be called before the views are initialised.
 * setItems and clearItems then replace the adapter's string items.
 */
package com.syleza.psd.fragment.rdin03;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.flowlayout.FlowTagLayout;

import java.util.List;

public class UserList extends BaseFragment {

    @BindView(R.id.select_user)
    FlowTagLayout _multiSelect;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private View.OnClickListener clickListener;
    private FlowTagLayout.OnTagSelectListener tagSelectListener;
    private UserItem itemAdapter;

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin_user;
    }

    @Override
    protected void initViews() {
        try{
            itemAdapter = new UserItem(this.getContext());
            itemAdapter.setCheckedListener(this.checkedListener);
            // UserItem sets the label's tag to its checkbox, so tapping the name flips the box.
            // Because toggle always changes the state, this also fires the checked listener.
            clickListener = v -> ((CompoundButton) v.getTag()).toggle(); // the name ticks its box
            itemAdapter.setClickListener(this.clickListener);
            _multiSelect.setAdapter(itemAdapter);
            // There is no tag-level selection; checked state lives only in the checkboxes.
            _multiSelect.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
            _multiSelect.setOnTagSelectListener(this.tagSelectListener);
        }catch (Exception e){
        }
    }

    public void clearItems() {
        try{
            if(itemAdapter != null) itemAdapter.clearItems();
        }catch (Exception e){
        }
    }

    public void setItems(List<String> datas){
        try {
            // Before initViews the adapter is still null, so the exception is swallowed and the
            // items are dropped.
            itemAdapter.clearItems();
            itemAdapter.addTags(datas);
        }catch (Exception e){
        }
    }
}
