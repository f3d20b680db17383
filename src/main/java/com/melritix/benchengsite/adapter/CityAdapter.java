/*
 * Shows a list of city name strings, one centered text row per entry. getView inflates item_city
 * only for new rows and caches the row's text view in the view tag. On every bind it sets the root
 * to a vertical LinearLayout and gives the text full width and a 35 dp height.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;
import com.melritix.benchengsite.R;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
    private ArrayList<String> items;
    private LayoutInflater inflater;
    private Context context;

    public CityAdapter(Context context, ArrayList<String> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = inflater.inflate(R.layout.item_city, null);
            holder.cityName = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);

        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // The inflated root must be a LinearLayout, or this cast throws. The layout settings are
        // applied on every bind rather than once at inflation, so recycled rows get them too.
        LinearLayout ll = (LinearLayout) convertView;
        ll.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dip2px(context, 35));
        holder.cityName.setLayoutParams(params);
        holder.cityName.setGravity(Gravity.CENTER);
        holder.cityName.setText(items.get(position));

        return convertView;
    }

    class CityViewHolder {
        TextView cityName;
    }
}
