/*
 * Shows a list of persons as tags in a flow layout and passes row check and click events to
 * listeners supplied by the host. The host must set both listeners before the view is built,
 * because initViews copies them into a new UserItem adapter only once. After that, loadUsers turns
 * each JSON record into a tag string and clear empties the tags.
 */
package com.syleza.psd.fragment.dispatch.car;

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

@Page(name = "箱车-选人")
public class UserList extends BaseFragment {
    @BindView(R.id.select_user)
    FlowTagLayout _multiSelect;
    private UserItem item;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    /**
     * Takes effect only if called before initViews, which hands the value to the adapter a single
     * time.
     */
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    private View.OnClickListener clickListener;
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //region ==== 页面初始化 ====
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_user;
    }

    @Override
    protected TitleBar createTitleBar() { return null; }

    @Override
    protected void initViews() {
        try {
            // An exception here is swallowed and leaves item null, so clear and loadUsers then
            // fail inside their own catch blocks and do nothing.
            item = new UserItem(getContext());
            item.setCheckListener(checkedChangeListener);
            item.setClickListener(clickListener);

            _multiSelect.setAdapter(item);
            // The layout's own tag checking is turned off, so selection goes through the listeners
            // given to the adapter.
            _multiSelect.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_NONE);
            _multiSelect.setOnTagSelectListener(tagSelectListener);
        } catch (Exception e) {}
    }

    private FlowTagLayout.OnTagSelectListener tagSelectListener;
    //endregion

    //region ==== 业务逻辑 ====
    /**
     * 初始化狀態
     */
    public void clear() {
        try {
            item.clearItems();
        } catch (Exception e) {}
    }

    /**
     * 加载数据
     * @param list 联动责任人列表
     */
    public void loadUsers(JSONArray list) {
        try {
            item.clearItems();

            // Each tag joins the name and the selected flag with a bar: cPersonName "A" with
            // cIsSelected "1" becomes "A|1". A null list fails after the clear, which leaves the
            // tags empty.
            List<String> items = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                items.add(list.getJSONObject(i).getString("cPersonName")
                        + "|" + list.getJSONObject(i).getString("cIsSelected"));
            }
            item.addTags(items);
        } catch (Exception e) {
        }
    }
    //endregion
}
