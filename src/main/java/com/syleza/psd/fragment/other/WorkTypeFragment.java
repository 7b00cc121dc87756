/*
 * Shows a checkable list in a SwipeRecyclerView and keeps a parallel list of PageInfo entries,
 * where each entry's params string holds one item's JSON. loadItems turns each array element into
 * a PageInfo and hands it to WorkTypeAdapter. setChecked writes a cChecked flag into an entry's
 * JSON and pushes the entry back to the adapter, and getCheckedItems reads that flag back out. The
 * listener given to setOnCheckedChangeListener reaches the adapter only in initViews, so it must
 * be set before initViews runs.
 */
package com.syleza.psd.fragment.other;

import android.widget.CompoundButton;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syleza.psd.R;
import com.syleza.psd.adapter.other.WorkTypeAdapter;
import com.syleza.psd.core.BaseFragment;
import com.syleza.psd.utils.PSDUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;
import com.xuexiang.xpage.model.PageInfo;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

@Page(name = "其他-杂项-分工")
public class WorkTypeFragment extends BaseFragment {
    @BindView(R.id.other_work_list)
    public SwipeRecyclerView _view;

    /**
     * Kept index-aligned with pages: entry i of pages is the i-th item added to the adapter, and
     * setChecked relies on this when it passes the same index to updateItem.
     */
    public WorkTypeAdapter adapter;
    public List<PageInfo> pages;

    private CompoundButton.OnCheckedChangeListener checkedListener;

    @Override
    protected TitleBar createTitleBar() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.other_work_list;
    }

    @Override
    protected void initViews() {
        try {
            pages = new ArrayList<PageInfo>();

            adapter = new WorkTypeAdapter();
            adapter.setCheckedChangeListener(checkedListener);

            _view.setAdapter(adapter);
            WidgetUtils.initRecyclerView(_view);

        } catch (Exception ex) {
            ex.printStackTrace();
            // Setup failures are shown to the user in a tip dialog rather than thrown.
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    /**
     * Empties pages and the adapter together so their indexes stay aligned; the catch rethrows, so
     * any error reaches the caller unchanged.
     */
    public void clearItems() {
        try {
            pages.clear();
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Replaces all items with one per array element. Each element's toString(), which is JSON text
     * for a JSONObject, becomes the PageInfo params that setChecked and getCheckedItems later
     * parse. A null array throws, and the exception goes to the caller.
     */
    public void loadItems(JSONArray array) {
        try {
            pages.clear();
            adapter.clearItems();

            if (array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    pages.add(new PageInfo("info", "info", array.get(i).toString(), CoreAnim.slide, R.drawable.ic_menu_settings));
                    // Passes the same PageInfo instance that was just stored in pages, so both
                    // lists start from one object.
                    adapter.addItem(pages.get(i));
                }
            }

            adapter.notifyDataSetChanged();
            adapter.refreshItems();
        } catch (Exception ex) {
            throw ex;
        }
    }

    public void setChecked(int index, boolean checked) {
        try {
            // Indexes outside the list are ignored without any message.
            if (index >= 0 && index < pages.size()) {
                PageInfo page = pages.get(index);
                // The flag lives inside the params string, so the string is parsed, changed and
                // written back. For example, params holding only a cName field come out with a
                // cChecked field set to true as well.
                JSONObject object = JSONObject.parseObject(page.getParams());
                object.put("cChecked", checked);
                page.setParams(object.toString());

                adapter.updateItem(index, page);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }
    }

    /**
     * Collects, in list order, a freshly parsed object for each entry whose cChecked is true. On a
     * parse error a dialog shows the message and the items gathered so far are returned.
     */
    public JSONArray getCheckedItems() {
        JSONArray array = new JSONArray();

        try {
            int total = pages.size();
            if (total > 0) {
                for (int i = 0; i < total; i++) {
                    JSONObject object = JSONObject.parseObject(pages.get(i).getParams());
                    // An item without cChecked counts as unchecked.
                    if (object.getBooleanValue("cChecked")) {
                        array.add(object);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            PSDUtils.createTipDialog(getContext(), ex.getMessage());
        }

        return array;
    }
}
