/*
 * Shows ShiXunBean items as rows of information_activity_item with a rounded image, a title and
 * source text, reusing row views through an InformationItemHolder kept in the view tag.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.ShiXunBean;
import com.melritix.benchengsite.view.RoundedImageView;

import java.util.List;

public class ShiXunAdapter extends BaseAdapter {
    private Context context;
    private List<ShiXunBean> items;
    /**
     * Overwritten on each getView call with the item being bound, so it only refers to the right
     * item during that call.
     */
    private ShiXunBean currentItem;

    public ShiXunAdapter(Context context, List<ShiXunBean> items) {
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        InformationItemHolder holder;
        currentItem = items.get(position);
        if (view == null) {
            holder = new InformationItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.information_activity_item, null);
            holder.image = (RoundedImageView) view.findViewById(R.id.image);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.address = (TextView) view.findViewById(R.id.address);
            holder.time = (TextView) view.findViewById(R.id.time);
            view.setTag(holder);
        } else {
            holder = (InformationItemHolder) view.getTag();
        }
        // A null or empty photo falls back to the bundled lunbo image, so a recycled row never
        // keeps a previous item's picture.
        if (!TextUtils.isEmpty(currentItem.getPhoto())) {
            ImageLoader.getInstance().displayImage(currentItem.getPhoto(), holder.image);
        } else {
            holder.image.setImageResource(R.mipmap.lunbo);
        }
        holder.title.setText(currentItem.getTitle());
        // The address view shows the item's source field.
        holder.address.setText(currentItem.getSource());
        return view;
    }

    private class InformationItemHolder {
        private RoundedImageView image;
        private TextView title;
        private TextView address;
        private TextView time;
    }
}
