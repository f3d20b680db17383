/*
 * Binds a list of SearchResumedBeen records to rows of the search_resumed_item layout for a
 * ListView, showing each record's photo, expected work, name and formatted time under fixed label
 * texts. getView recycles rows through a holder attached to the view's tag, so the findViewById
 * lookups run only when a row is first inflated. currentItem is reassigned on every getView call
 * and is read only within that call.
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

public class SearchResumedDeliveryAdapter extends BaseAdapter {
    private Context context;
    private List<SearchResumedBeen> items;
    private SearchResumedBeen currentItem;

    public SearchResumedDeliveryAdapter(Context context, List<SearchResumedBeen> items) {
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
        // Ids follow positions, so an item's id shifts when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeliveryItemHolder holder;
        currentItem = items.get(position);
        if (convertView == null) {
            holder = new DeliveryItemHolder();
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder is cached in the tag for later reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.search_resumed_item, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.image);
            holder.expectWork = (TextView) convertView.findViewById(R.id.tv_qwzw);
            holder.name = (TextView) convertView.findViewById(R.id.tv_tdr);
            holder.time = (TextView) convertView.findViewById(R.id.tv_data);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_title1);
            convertView.setTag(holder);
        } else {
            holder = (DeliveryItemHolder) convertView.getTag();
        }

        // The photo value is appended to a fixed host prefix to form the image address, and
        // ImageLoader fetches it asynchronously into the rounded view.
        ImageLoader.getInstance().displayImage("http://app.shop.example/" + currentItem.getPhoto(), holder.image);
        holder.title.setText("职位名称:");
        holder.subtitle.setText("投递人:");
        holder.expectWork.setText(currentItem.getExpect_work());
        holder.name.setText(currentItem.getName());
        holder.time.setText(DateUtil.formatDate(currentItem.getTime()));
        return convertView;
    }

    private class DeliveryItemHolder {
        private RoundedImageView image;
        private TextView expectWork;
        private TextView name;
        private TextView time;
        private TextView title;
        private TextView subtitle;
    }
}
