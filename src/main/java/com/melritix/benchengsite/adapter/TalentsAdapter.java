package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.util.DateUtil;

import java.util.List;

/**
 * 人才列表
 */
public class TalentsAdapter extends BaseListAdapter<InformationByTypeBean> {

    public TalentsAdapter(Context context, List<InformationByTypeBean> items) {
        super(context, items, R.layout.talents_item);
    }

    @Override
    public void bindViewHolder(CommonViewHolder viewHolder, InformationByTypeBean item, int position) {
        viewHolder.setText(R.id.tv_name, item.getName());
        viewHolder.setText(R.id.tv_sex, "1".equals(item.getSex()) ? "男" : "女");
        viewHolder.setText(R.id.tv_job, item.getExpect_work());
        viewHolder.setText(R.id.tv_pay, item.getPay());
        viewHolder.setText(R.id.tv_time, TextUtils.isEmpty(item.getTime()) ? "" : DateUtil.formatDate(Long.parseLong(item.getTime())));
    }
}
