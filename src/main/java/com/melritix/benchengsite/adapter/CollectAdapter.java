package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.MyCollectBean;

import java.util.List;

/**
 * 我的收藏列表
 */
public class CollectAdapter extends BaseAdapter {

    private static final String[] TYPES = {"", "商品", "信息", "服务", "店铺", "视频", "便民"};

    private Context context;
    private List<MyCollectBean> collects;

    public CollectAdapter(Context context, List<MyCollectBean> collects) {
        this.context = context;
        this.collects = collects;
    }

    @Override
    public int getCount() {
        return collects.size();
    }

    @Override
    public Object getItem(int position) {
        return collects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.collect_item, null);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.description = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyCollectBean collect = collects.get(position);
        int type;
        try {
            type = Integer.parseInt(collect.getType());
        } catch (NumberFormatException e) {
            type = 0;
        }
        holder.type.setText(type > 0 && type < TYPES.length ? TYPES[type] : "");
        holder.title.setText(collect.getTitle());
        holder.description.setText(collect.getDescription());
        return convertView;
    }

    private class ViewHolder {
        private TextView type;
        private TextView title;
        private TextView description;
    }
}
