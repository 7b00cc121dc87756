/*
 * Fragment showing a flow of selectable user rows built by UserItem. The checked-change listener
 * set by the caller is handed to the adapter in initViews, and tapping a name toggles its
 * checkbox, which in turn reports through that same listener. setTags replaces the rows with new
 * name|flag strings; both setTags and clearItems swallow any exception, so calls made before the
 * adapter exists do nothing.
 */
package com.syleza.psd.fragment.rdin01;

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

    private FlowTagLayout.OnTagSelectListener tagSelectListener = null;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = null;
    private View.OnClickListener clickListener = null;

    /**
     * This is copied into the adapter only in initViews, so call it before that runs.
     */
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_rdin_user;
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
    protected void initViews() {
        try {
            adapter = new UserItem(getContext());
            adapter.setCheckedChangeListener(checkedChangeListener);
            // The view's tag is the CheckBox that UserItem stored on the label, and toggle() flips
            // it so its checked-change listener fires as if the box itself had been tapped.
            clickListener = v -> ((CompoundButton) v.getTag()).toggle(); // the name ticks its box
            adapter.setClickListener(clickListener);

            _multiSelect.setAdapter(adapter);
            // The layout keeps no selection of its own; the ticked state lives only in the row
            // checkboxes.
            _multiSelect.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
            _multiSelect.setOnTagSelectListener(tagSelectListener);
        } catch (Exception e) {
        }
    }

    public void clearItems() {
        try {
            if (adapter != null) adapter.clearItems();
        } catch (Exception e) {
        }
    }

    /**
     * 设置Tag DataList
     *
     * @param list
     */
    public void setTags(List<String> list) {
        // Before initViews the adapter is null; the exception is swallowed and the tags are
        // dropped.
        try {
            adapter.clearItems();
            adapter.addTags(list);
        } catch (Exception e) {
        }
    }
}
