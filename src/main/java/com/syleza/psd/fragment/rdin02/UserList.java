/*
 * Shows users as a flow of tags built by UserItem, each with a check box. The checked-change
 * listener must be given before initViews, which passes it to the adapter. Because tapping a name
 * toggles its box, both a tap and a direct check report through that one listener. setItems
 * replaces the tags with strings in UserItem's name-and-flag format.
 */
package com.syleza.psd.fragment.rdin02;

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

    private UserItem adapter;
    private FlowTagLayout.OnTagSelectListener tagSelectListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
        checkedChangeListener=listener;
    }
    private View.OnClickListener itemClickListener;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        getArguments();
    }

    @Override
    protected void initViews() {
        try {
            adapter = new UserItem(getContext());
            adapter.setCheckedChangeListener(checkedChangeListener);
            itemClickListener = v -> ((CompoundButton) v.getTag()).toggle(); // the name ticks its box
            adapter.setItemClickListener(itemClickListener);
            _multiSelect.setAdapter(adapter);
            // The layout's own tag selection is turned off, and the choice is kept in the check
            // boxes instead.
            _multiSelect.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
            _multiSelect.setOnTagSelectListener(tagSelectListener);

        } catch (Exception e) {

        }
    }

    public void clearItems(){
        try {
            // The null check lets clearItems run before initViews without failing.
            if(adapter!=null) {
                adapter.clearItems();
            }
        }catch (Exception e){

        }
    }

    public void setItems(List<String> list) {
        try {
            // Clearing first means the adapter holds exactly the given tags afterwards.
            adapter.clearItems();
            adapter.addTags(list);
        } catch (Exception e) {

        }
    }

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin_user;
    }
}
