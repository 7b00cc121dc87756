/*
 * Fragment holding a list of check items and a multi-line field for the check note. Both listeners
 * must be set before initViews, which passes them once to a new CheckItem adapter. loadItems
 * replaces the rows with the given JSON objects, and clear empties both the rows and the text. The
 * host reads and writes the note through setCheckText and getCheckText.
 */
package com.syleza.psd.fragment.dispatch.check;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.syleza.psd.R;
import com.syleza.psd.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

@Page(name = "监督-检验")
public class CheckList extends BaseFragment {
    @BindView(R.id.list)
    SwipeRecyclerView _list;

    @BindView(R.id.txt_Check)
    MultiLineEditText txtCheck;

    private CheckItem adapter;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    //region ==== 页面初始化 ====
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xq_dispatch_check;
    }

    @Override
    protected TitleBar createTitleBar() { return null; }

    /**
     * An exception here leaves adapter unset, and later calls to clear then fail.
     */
    @Override
    protected void initViews() {
        try {
            adapter = new CheckItem();
            // Later calls to the setters do not reach the adapter made here.
            adapter.setCheckedChangeListener(checkedChangeListener);
            adapter.setClickListener(clickListener);
            _list.setAdapter(adapter);

            WidgetUtils.initRecyclerView(_list);
        } catch (Exception e) {}
    }

    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    private View.OnClickListener clickListener;
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 初始化状态
     */
    public void clear() {
        // There is no try block here, so this throws if the views are not yet bound.
        txtCheck.setContentText("");
        adapter.clearItems();
        adapter.notifyDataSetChanged();
        adapter.refreshItems();
    }

    public void setCheckText(String value) {
        txtCheck.setContentText(value);
    }

    public String getCheckText() {
        return txtCheck.getContentText();
    }

    /**
     * 加载数据
     * @param list 检验项列表
     */
    public void loadItems(JSONArray list) {
        try {
            // Rows are emptied first, so a reload replaces them. If list is null or an element
            // fails, the loop stops and the notify and refresh calls below are skipped.
            adapter.clearItems();

            for (int i = 0; i < list.size(); i++) {
                adapter.addItem(list.getJSONObject(i));
            }
            // Notify and refresh run once after all rows are added, not once per row.
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        } catch (Exception e) {
        }
    }
    //endregion
}
