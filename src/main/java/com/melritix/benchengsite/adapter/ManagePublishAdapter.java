package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.ManagePublishBeen;
import com.melritix.benchengsite.util.DateUtil;

import java.util.List;

/**
 * 发布管理: 信息列表
 */
public class ManagePublishAdapter extends BaseAdapter {

    private Context context;
    private List<ManagePublishBeen> items;

    public ManagePublishAdapter(Context context, List<ManagePublishBeen> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.manage_publish_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ManagePublishBeen item = items.get(position);
        holder.title.setText(item.getTitle() == null || item.getTitle().isEmpty() ? item.getName() : item.getTitle());
        holder.content.setText(item.getExpect_work());
        holder.time.setText(DateUtil.formatDate(item.getTime()));
        return convertView;
    }

    private class ViewHolder {
        private TextView title;
        private TextView content;
        private TextView time;
    }
}
