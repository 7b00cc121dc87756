/*
 * Hosts a swipe list of check items and a multi-line description box, and passes caller-supplied
 * listeners into a CheckItem adapter. The listeners are copied into the adapter only in initViews,
 * so setCheckedListener and setClickListener must be called before the views are built. A later
 * call only updates this fragment's field and does not reach the adapter already on the list.
 */
package com.syleza.psd.fragment.dispatch.repeal;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * 作废 - 检验
 */
@Page(name = "作废-检验")
public class CheckList extends BaseFragment {
    @BindView(R.id.list)
    SwipeRecyclerView _list;					// 列表
    private CheckItem adapter;					// 适配器

    @BindView(R.id.txt_Check)
    MultiLineEditText txtCheck;					// 检验描述
    /**
     * Shared by every row's check box; the button passed to each callback carries its row position
     * as its tag.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private View.OnClickListener clickListener;

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        this.checkedListener = checkedListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected TitleBar createTitleBar() { return null; }

    @Override
    protected int getLayoutId() { return R.layout.xq_dispatch_check; }

    @Override
    protected void initViews() {
        // Any exception here is swallowed, so setup stops at the failing step without reporting
        // it, possibly leaving the list without an adapter.
        try {
            adapter = new CheckItem();
            adapter.setOnCheckedListener(checkedListener);
            adapter.setClickListener(clickListener);
            _list.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_list);
        } catch (Exception e) { }
    }

}
