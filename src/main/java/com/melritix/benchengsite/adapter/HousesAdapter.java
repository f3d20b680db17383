/*
 * Fills rows of the houses_list_item layout from InformationByTypeBean entries, showing image,
 * floor space, place, price, time and the value from getJuli. The price wording depends on the
 * type string, which must be set through setType before the list draws any row, because getView
 * calls equals on it. Rows are recycled through a view holder kept in the view tag, and
 * currentItem holds the bean being bound.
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
import com.melritix.benchengsite.bean.InformationByTypeBean;
import com.melritix.benchengsite.util.DateUtil;
import com.melritix.benchengsite.view.RoundedImageView;

import java.util.List;

public class HousesAdapter extends BaseAdapter {
    private Context context;
    private List<InformationByTypeBean> items;
    private InformationByTypeBean currentItem;
    private String type;

    public HousesAdapter(Context context, List<InformationByTypeBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Call this before any row is drawn, since a null type makes getView throw.
     */
    public void setType(String type) {
        this.type = type;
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
        currentItem = items.get(position);
        HousesViewHolder holder;
        if (convertView == null) {
            holder = new HousesViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.houses_list_item, null);
            holder.imageView=(RoundedImageView) convertView.findViewById(R.id.image);
            holder.floorSpaceText=(TextView)convertView.findViewById(R.id.geju);
            holder.addressText=(TextView) convertView.findViewById(R.id.address);
            holder.priceText=(TextView)convertView.findViewById(R.id.price);
            holder.timeText=(TextView)convertView.findViewById(R.id.time);
            holder.priceLabel=(TextView) convertView.findViewById(R.id.tv_5);
            holder.distanceText=(TextView) convertView.findViewById(R.id.text_distance);
            convertView.setTag(holder);
        } else {
            holder = (HousesViewHolder) convertView.getTag();
        }
        // Prefers the small image and falls back to the picture field when the small image path is
        // null or empty, and either path is appended to a fixed base URL.
        if(!TextUtils.isEmpty(currentItem.getSmall_img())){
            ImageLoader.getInstance().displayImage("http://app.example/"+currentItem.getSmall_img(),holder.imageView);
        }else{
            ImageLoader.getInstance().displayImage("http://app.example/"+currentItem.getPicture(),holder.imageView);
        }
        holder.floorSpaceText.setText(currentItem.getFloor_space()+"㎡");
        holder.addressText.setText(currentItem.getPlace());
        // Type "7" shows a total price with a yen sign, e.g. 500 as ￥500. Any other type shows a
        // unit price per square metre, e.g. 500元/平米.
        if(type.equals("7")){
            holder.priceLabel.setText("价格:");
            holder.priceText.setText("￥"+currentItem.getPay());
        }else{
            holder.priceLabel.setText("单价:");
            holder.priceText.setText(currentItem.getPay()+"元/平米");
        }
        // The time field must hold a number in text form, because parseLong throws
        // NumberFormatException otherwise and the distance is then never set.
        holder.timeText.setText(DateUtil.formatDate(Long.parseLong(currentItem.getTime())));
        holder.distanceText.setText(currentItem.getJuli());

        return convertView;
    }
    private class HousesViewHolder {
        private RoundedImageView imageView;
        private TextView priceLabel;
        private TextView floorSpaceText;
        private TextView addressText;
        private TextView priceText;
        private TextView timeText,distanceText;
    }
}
