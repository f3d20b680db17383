package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.util.DateUtil;

import java.util.List;

/**
 * 维修信息列表
 */
public class InformationListAdapter extends BaseListAdapter<InformationByTypeBean> {

    public InformationListAdapter(Context context, List<InformationByTypeBean> items) {
        super(context, items, R.layout.information_list_item);
    }

    @Override
    public void bindViewHolder(CommonViewHolder viewHolder, InformationByTypeBean item, int position) {
        viewHolder.setText(R.id.tv_title, item.getTitle());
        viewHolder.setText(R.id.tv_describe, item.getDescribe());
        viewHolder.setText(R.id.tv_time, TextUtils.isEmpty(item.getTime()) ? "" : DateUtil.formatDate(Long.parseLong(item.getTime())));
    }
}
