/*
 * Shows each InfoistData InformationTitle, the same type InfoTypeAdapter lists, as a text row in
 * the choose_more layout. getView inflates a row once, stores its TextView in a ViewHolder tag,
 * and on reuse only sets the new name.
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

public class MoreInfoTitleAdapter extends BaseAdapter{
    private Context context;
    private List<InformationTitleBean.InfoistData.InformationTitle> titles;

    public MoreInfoTitleAdapter(Context context, List<InformationTitleBean.InfoistData.InformationTitle> titles) {
        this.context = context;
        // Keeps the caller's list reference, so later changes to that list appear after
        // notifyDataSetChanged.
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // findViewById runs only when a new row is inflated; recycled rows take the TextView from
        // the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.choose_more, null);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.titleView.setText(titles.get(i).getName());
        return view;
    }

    private class ViewHolder{
        private TextView titleView;
    }
}
