/*
 * Binds a list of InformationByTypeBean records to rows of the car_list_item layout. The caller
 * passes the list to the constructor and a type code to setType, and getView then picks one of two
 * row formats from that code. Inflated rows are reused through a holder kept in each view's tag.
 * The row position also serves as the item id.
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

public class CarListAdapter extends BaseAdapter {
    private Context context;
    private List<InformationByTypeBean> items;
    /**
     * Holds the item bound by the latest getView call and is only meaningful during that call.
     */
    private InformationByTypeBean currentItem;
    /**
     * Selects the row format on every getView call; it must be set to a non-null value before the
     * list is drawn, because getView calls equals on it.
     */
    private String type;
    public CarListAdapter(Context context, List<InformationByTypeBean> items) {
        this.context = context;
        this.items = items;
    }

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
        CarListViewHolder holder = null;
        // A null convertView means there is no recycled row, so one is inflated, its views are
        // looked up once and the holder is stored in its tag.
        if (convertView == null) {
            holder = new CarListViewHolder();
            // The row is inflated without a parent, so the layout params on its root in the XML
            // are not applied.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.car_list_item, null);
            holder.image = convertView.findViewById(R.id.image);
            holder.label2 = convertView.findViewById(R.id.tv_3);
            holder.label1 = convertView
                    .findViewById(R.id.tv_1);
            holder.name = convertView
                    .findViewById(R.id.geju);
            holder.address = convertView.findViewById(R.id.address);
            holder.price = convertView.findViewById(R.id.price);
            holder.time = convertView
                    .findViewById(R.id.time);
            holder.distance = convertView.findViewById(R.id.text_distance);
            convertView.setTag(holder);
        } else {
            holder = (CarListViewHolder) convertView.getTag();
        }
        // 类型5显示颜色，其余显示上牌时间
        if(type.equals("5")){
            // Uses the small image when it is non-empty and falls back to picture otherwise;
            // either value is appended to the same base address.
            if(!TextUtils.isEmpty(currentItem.getSmall_img())){
                ImageLoader.getInstance().displayImage("http://app.sample-site.example/"+currentItem.getSmall_img(),holder.image);
            }else {
                ImageLoader.getInstance().displayImage("http://app.sample-site.example/" + currentItem.getPicture(), holder.image);
            }
            holder.label1.setVisibility(View.GONE);
            holder.name.setText(currentItem.getName());
            holder.name.setText(currentItem.getName());
            holder.label2.setVisibility(View.VISIBLE);
            holder.label2.setText("颜色:");
            holder.address.setText(currentItem.getWeight());
            holder.price.setText(currentItem.getPay());
            // getTime must hold a decimal long, or parseLong throws NumberFormatException and the
            // row is not drawn.
            holder.time.setText(DateUtil.formatDate(Long.parseLong(currentItem.getTime())));
        }else{
            if(!TextUtils.isEmpty(currentItem.getSmall_img())){
                ImageLoader.getInstance().displayImage("http://app.sample-site.example/"+currentItem.getSmall_img(),holder.image);
            }else {
                ImageLoader.getInstance().displayImage("http://app.sample-site.example/" + currentItem.getPicture(), holder.image);
            }
            holder.label1.setVisibility(View.GONE);
            holder.name.setText(currentItem.getName());

            holder.label2.setVisibility(View.GONE);
            holder.address.setText(currentItem.getBirth()+"上牌");
            holder.price.setText(currentItem.getPay());
            holder.time.setText(DateUtil.formatDate(Long.parseLong(currentItem.getTime())));
        }
        //距离
        holder.distance.setText(currentItem.getJuli());
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row is rebound without searching its view tree
     * again.
     */
    private class CarListViewHolder {
        private RoundedImageView image;
        private TextView name;
        private TextView address;
        private TextView price;
        private TextView time;
        private TextView label1;
        private TextView label2;
        private TextView distance;
    }
}
