package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.util.DateUtil;

import java.util.List;

/**
 * 通用栏目的信息列表
 */
public class PublicListAdapter extends BaseListAdapter<InformationByTypeBean> {

    public PublicListAdapter(Context context, List<InformationByTypeBean> items) {
        super(context, items, R.layout.public_list_item);
    }

    @Override
    public void bindViewHolder(CommonViewHolder viewHolder, InformationByTypeBean item, int position) {
        viewHolder.setText(R.id.tv_title, item.getTitle());
        viewHolder.setText(R.id.tv_describe, item.getDescribe());
        viewHolder.setText(R.id.tv_name, item.getUser_nicename());
        viewHolder.setText(R.id.tv_time, TextUtils.isEmpty(item.getTime()) ? "" : DateUtil.formatDate(Long.parseLong(item.getTime())));
    }
}
