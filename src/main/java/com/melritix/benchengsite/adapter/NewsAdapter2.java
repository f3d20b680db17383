package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.NewBean;

import java.util.List;

/**
 * 信息列表: 栏目、标题、描述、发布人.
 */
public class NewsAdapter2 extends BaseAdapter {

    private Context context;
    private List<NewBean> news;

    public NewsAdapter2(Context context, List<NewBean> news) {
        this.context = context;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @Override
    public Object getItem(int position) {
        return news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.news_item2, parent, false);
        }
        NewBean item = news.get(position);
        ((TextView) view.findViewById(R.id.tv_type)).setText(item.getSort());
        ((TextView) view.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.desc)).setText(item.getDescribe());
        ((TextView) view.findViewById(R.id.name)).setText(item.getUser_nickname());
        return view;
    }
}
