/*
 * Stand-in for hongyang's base-adapter (com.zhy:base-adapter) com.zhy.adapter.recyclerview.base.ViewHolder:
 * one RecyclerView item, its views found once by id.
 */
package com.zhy.adapter.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** RecyclerView项的ViewHolder. */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        // The context argument is dropped in this stub, whereas the library's ViewHolder keeps it
        // in a field.
        this.convertView = itemView;
    }

    /** 按布局新建一项. */
    public static ViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new ViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }
}
