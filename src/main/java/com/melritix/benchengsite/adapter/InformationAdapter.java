package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.util.DateUtil;

import java.util.List;

/**
 * 资讯列表(招聘、首页混合信息)
 */
public class InformationAdapter extends BaseListAdapter<InformationByTypeBean> {

    public InformationAdapter(Context context, List<InformationByTypeBean> items) {
        super(context, items, R.layout.information_item);
    }

    @Override
    public void bindViewHolder(CommonViewHolder viewHolder, InformationByTypeBean item, int position) {
        viewHolder.setText(R.id.tv_title, item.getTitle());
        viewHolder.setText(R.id.tv_job, TextUtils.isEmpty(item.getExpect_work()) ? item.getName() : item.getExpect_work());
        viewHolder.setText(R.id.tv_pay, item.getPay());
        viewHolder.setText(R.id.tv_place, item.getPlace());
        viewHolder.setText(R.id.tv_time, TextUtils.isEmpty(item.getTime()) ? "" : DateUtil.formatDate(Long.parseLong(item.getTime())));
    }
}
