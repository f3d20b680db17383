package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.NewBean;
import com.melritix.benchengsite.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 最新发布、搜索结果的列表 (各栏目的信息混排)
 */
public class HomeListAdapter extends BaseListAdapter<NewBean> {

    public HomeListAdapter(Context context, List<NewBean> items) {
        super(context, items, R.layout.home_list_item);
    }

    @Override
    public void bindViewHolder(CommonViewHolder viewHolder, NewBean item, int position) {
        viewHolder.setText(R.id.tv_title, item.getTitle());
        viewHolder.setText(R.id.tv_sort, item.getSort());
        viewHolder.setText(R.id.tv_describe, item.getDescribe());
        viewHolder.setText(R.id.tv_time, TextUtils.isEmpty(item.getTime()) ? "" : DateUtil.formatDate(item.getTime()));
        ImageView image = viewHolder.findView(R.id.image);
        ImageLoader.getInstance().displayImage(item.getSmall_img(), image);
    }
}
