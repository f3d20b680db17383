package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.ADInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 商品详情里轮播之外的图片, 竖着一张一张显示
 */
public class ImageListAdapter extends BaseAdapter {
    private Context context;
    private List<ADInfo> images;

    public ImageListAdapter(Context context, List<ADInfo> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.image_list_item, parent, false);
        }
        ImageLoader.getInstance().displayImage(images.get(position).getUrl(), (ImageView) convertView);
        return convertView;
    }
}
