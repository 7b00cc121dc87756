// Stand-in for XUI's BaseTagAdapter: the tags of a FlowTagLayout and which of them are selected.
package com.xuexiang.xui.widget.flowlayout;

import android.content.Context;

import com.xuexiang.xui.adapter.listview.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public abstract class BaseTagAdapter<T, H> extends BaseListAdapter<T, H> {
    private final TreeSet<Integer> mSelected = new TreeSet<>();

    public BaseTagAdapter(Context context) {
        super(context);
    }

    public void clearItems() {
        mData.clear();
        mSelected.clear();
        notifyDataSetChanged();
    }

    public void addTags(List<T> tags) {
        mData.addAll(tags);
        notifyDataSetChanged();
    }

    /** Selects these positions only; positions outside the tags (such as -1) select nothing. */
    public void setSelectedPositions(List<Integer> positions) {
        mSelected.clear();
        for (Integer position : positions) {
            if (position != null && position >= 0 && position < mData.size()) {
                mSelected.add(position);
            }
        }
        notifyDataSetChanged();
    }

    /** setSelectedPositions(int[]) */
    public void setSelectedPositions(int[] positions) {
        List<Integer> list = new ArrayList<>();
        for (int position : positions) {
            list.add(position);
        }
        setSelectedPositions(list);
    }

    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(mSelected);
    }

    boolean isSelected(int position) {
        return mSelected.contains(position);
    }

    /** A tag was tapped: single mode selects it alone, multiple mode toggles it. */
    void toggle(int position, boolean single) {
        if (single) {
            mSelected.clear();
            mSelected.add(position);
        } else if (!mSelected.remove(position)) {
            mSelected.add(position);
        }
    }
}
