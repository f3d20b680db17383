/*
 * Generic list adapter that keeps one mutable item list and one row layout id, and leaves the data
 * binding to subclasses. For each row, getView obtains a CommonViewHolder through
 * CommonViewHolder.get, using the stored context, the layout id and the position. It then fetches
 * the item at that position and calls bindViewHolder before returning the holder's view. addItems
 * and clear change the list without calling notifyDataSetChanged, so callers must notify
 * afterwards; setItem notifies by itself.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;
    protected final int layoutResId;

    /**
     * 暴露items
     */
    public List<T> getItems() {
        // Returns the adapter's own list reference, so edits made through it change what the
        // adapter shows.
        return items;
    }

    public BaseListAdapter(Context context, List<T> items, int layoutResId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty ArrayList, so the other methods can use items without null
        // checks.
        this.items = items == null ? new ArrayList<T>() : items;
        this.layoutResId = layoutResId;
    }

    public void addItems(List<T> list, boolean isClear) {
        if (list == null)
            return;
        // With isClear true the list content is replaced; otherwise the new items are appended
        // after the existing ones.
        if (isClear)
            this.items.clear();
        this.items.addAll(list);
    }

    public void clear() {
        this.items.clear();
    }

    public void setItem(int index, T item) {
        // Indexes outside 0..size-1 are ignored silently instead of throwing.
        if (!(index >= 0 && index < items.size()))
            return;
        this.items.set(index, item);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder = createViewHolder(position, convertView, parent);
        T item = getItem(position);
        bindViewHolder(viewHolder, item, position);
        return viewHolder.getConvertView();
    }

    /**
     * 创建ViewHolder、根据布局id
     */
    private CommonViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
        return CommonViewHolder.get(this.context, convertView,
                parent, this.layoutResId, position);
    }

    /**
     * 抽象方法、处理数据
     */
    public abstract void bindViewHolder(CommonViewHolder viewHolder, T item, int position);
}
