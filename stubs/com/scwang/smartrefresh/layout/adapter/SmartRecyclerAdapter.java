// Stand-in for the SmartRefreshLayout adapters: a RecyclerView adapter over a list of items, each row inflated from one layout and bound by onBindViewHolder(holder, item, position).
package com.scwang.smartrefresh.layout.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SmartRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {
    private final int layoutId;
    private final List<T> items = new ArrayList<>();

    protected SmartRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    /** Binds one row. */
    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    public SmartRecyclerAdapter<T> addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
        return this;
    }

    public SmartRecyclerAdapter<T> updateItem(int position, T item) {
        items.set(position, item);
        notifyItemChanged(position);
        return this;
    }

    public SmartRecyclerAdapter<T> clearItems() {
        items.clear();
        notifyDataSetChanged();
        return this;
    }

    /** The adapter's own list: changes to it show after refreshItems(). */
    public List<T> getItems() {
        return items;
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, items.get(position), position);
    }

    /** The row view of that position, as a list adapter gives it; its tag is its SmartViewHolder. */
    public View getView(int position, View convertView, ViewGroup parent) {
        SmartViewHolder holder = convertView == null ? onCreateViewHolder(parent, 0) : (SmartViewHolder) convertView.getTag();
        onBindViewHolder(holder, position);
        return holder.itemView;
    }
}
