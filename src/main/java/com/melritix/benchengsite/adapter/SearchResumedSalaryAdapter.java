/*
 * Binds SearchResumedBeen records to rows of the same search_resumed_item layout, filling the
 * image from the record's headsmall value as given, then expected work, pay and a formatted time
 * under fixed label texts. Rows are recycled by storing a SalaryItemHolder in each view's tag, so
 * view lookups happen once per inflated row.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.SearchResumedBeen;
import com.melritix.benchengsite.util.DateUtil;
import com.melritix.benchengsite.view.RoundedImageView;

import java.util.List;

public class SearchResumedSalaryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchResumedBeen> items;
    private SearchResumedBeen currentItem;

    public SearchResumedSalaryAdapter(Context context, List<SearchResumedBeen> items) {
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
        SalaryItemHolder holder;
        // The record is fetched before the recycle check, so both the new-row and reused-row paths
        // bind the record at this position.
        currentItem = items.get(position);
        if (convertView == null) {
            holder = new SalaryItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_resumed_item, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.image);
            holder.expectWork = (TextView) convertView.findViewById(R.id.tv_qwzw);
            // The pay text goes into the tv_tdr view that the delivery adapter fills with the
            // applicant name; the subtitle label set below tells the two lists apart.
            holder.pay = (TextView) convertView.findViewById(R.id.tv_tdr);
            holder.time = (TextView) convertView.findViewById(R.id.tv_data);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_title1);
            convertView.setTag(holder);
        } else {
            holder = (SalaryItemHolder) convertView.getTag();
        }

        // Unlike the delivery list, headsmall is passed straight to the loader with no host
        // prefix.
        ImageLoader.getInstance().displayImage(currentItem.getHeadsmall(), holder.image);
        holder.title.setText("期望职位:");
        holder.subtitle.setText("薪资水平:");
        holder.expectWork.setText(currentItem.getExpect_work());
        holder.pay.setText(currentItem.getPay());
        holder.time.setText(DateUtil.formatDate(currentItem.getTime()));
        return convertView;
    }

    /**
     * Holds the looked-up views of one row; it lives in the row's tag and is reused whenever
     * ListView hands that row back as convertView.
     */
    private class SalaryItemHolder {
        private RoundedImageView image;
        private TextView expectWork;
        private TextView pay;
        private TextView time;
        private TextView title;
        private TextView subtitle;
    }
}
