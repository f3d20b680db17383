package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.NewsBean;
import com.melritix.benchengsite.util.DateUtil;

import java.util.List;

/**
 * 便民信息列表
 */
public class NewsAdapter extends BaseListAdapter<NewsBean> {

    public NewsAdapter(Context context, List<NewsBean> items) {
        super(context, items, R.layout.news_list_item);
    }

    @Override
    public void bindViewHolder(CommonViewHolder viewHolder, NewsBean item, int position) {
        viewHolder.setText(R.id.tv_title, item.getNewtitle());
        viewHolder.setText(R.id.tv_content, item.getNewcontent());
        viewHolder.setText(R.id.tv_name, item.getUser_nicename());
        viewHolder.setText(R.id.tv_time, TextUtils.isEmpty(item.getTime()) ? "" : DateUtil.formatDate(item.getTime()));
    }
}
