/*
 * Shows a list of image URL strings as a grid of single ImageView cells. New cells are inflated
 * from the gridpic layout, recycled cells are reused through a holder kept in the view tag, and
 * each URL is handed unchanged to the shared ImageLoader.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;

import java.util.List;

public class GridPicAdapter extends BaseAdapter {
    private Context context;
    private List<String> imageUrls;

    public GridPicAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        // The item is the URL string itself and the id is the position, so both follow the list
        // order.
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridPicViewHolder holder;
        if (convertView == null) {
            holder = new GridPicViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gridpic, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
            convertView.setTag(holder);
        } else {
            holder = (GridPicViewHolder) convertView.getTag();
        }
        // The URL is used exactly as given, with no base prefix added.
        ImageLoader.getInstance().displayImage(imageUrls.get(position), holder.imageView);
        return convertView;
    }

    private class GridPicViewHolder {
        private ImageView imageView;
    }
}
