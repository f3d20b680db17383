package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.benchengsite.R;

import java.util.List;

/**
 * 分类名称列表.
 */
public class CategoryAdapter extends BaseAdapter {

    private List<String> names;
    private Context context;

    public CategoryAdapter(List<String> names, Context context) {
        this.names = names;
        this.context = context;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.name)).setText(names.get(position));
        return view;
    }
}
