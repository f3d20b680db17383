/*
 * Shows help information categories as plain text rows, one per InformationTitle, reusing inflated
 * rows through a ViewHolder kept in the row's tag.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.InformationTitleBean;

import java.util.List;

public class HelpTypeAdapter extends BaseAdapter {
    private Context context;
    private List<InformationTitleBean.HelpListData.InformationTitle> types;

    public HelpTypeAdapter(Context context, List<InformationTitleBean.HelpListData.InformationTitle> types) {
        this.context = context;
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int i) {
        return types.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The choose_type layout is inflated only when no recycled row is passed in; the holder
        // spares later calls the findViewById lookup.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.choose_type, null);
            viewHolder.typeView = (TextView) view.findViewById(R.id.tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The name is set on every call so a recycled row never keeps an earlier category's text.
        viewHolder.typeView.setText(types.get(i).getName());
        return view;
    }

    private class ViewHolder{
        private TextView typeView;
    }
}
