/*
 * Stand-in for hongyang's base-adapter (com.zhy:base-adapter) com.zhy.adapter.abslistview.ViewHolder:
 * one list row, its views found once by id.
 */
package com.zhy.adapter.abslistview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** 列表项的ViewHolder. */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    /** 复用convertView的ViewHolder, 没有时按布局新建. */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // This get takes no row position and stores none, whereas the library's get also records
        // the position on the holder.
        if (convertView == null) {
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        return (ViewHolder) convertView.getTag();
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
