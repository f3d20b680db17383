/*
 * Binds a list of cities into grid cells whose text is centred or left-padded according to an
 * alignment code, and turns a tap on a cell into a choice. On a tap, the tapped name is put at the
 * head of the city history kept in UserPrefs, an EventBus event carrying the name is posted, and
 * the hosting Activity is closed. The constructor casts the given Context to Activity, so it must
 * be one. That Activity also supplies the inflater and the dp-to-pixel conversions.
 */
package com.melritix.benchengsite.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.City;
import com.melritix.benchengsite.bean.InformationEvent;
import com.melritix.benchengsite.bean.SearchEvent;
import com.melritix.benchengsite.util.StringListCodec;
import com.melritix.benchengsite.util.UserPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CityGridAdapter extends BaseAdapter{
    //城市列表
    private List<City> cities;
    /**
     * Held as an Activity so the click handler can finish it after saving the history and posting
     * the event.
     */
    private Activity activity;
    //城市左对齐或居中状态码
    private int alignment;
    //该值为1时发送资讯事件，否则发送搜索事件
    private int mode;
    private LayoutInflater inflater;

    public CityGridAdapter(Context context, List<City> cities,int mode,int alignment) {
        this.cities = cities;
        activity = (Activity) context;
        this.mode=mode;
        this.alignment=alignment;
        inflater=LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            holder=new CityViewHolder();
            convertView =inflater.inflate(R.layout.item_city, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // The cast requires item_city to have a LinearLayout as its root. Orientation and the 35
        // dp row height are applied on every bind, whether the view is new or reused.
        LinearLayout llRoot = (LinearLayout) convertView;
        llRoot.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(activity, 35));
        holder.nameText.setLayoutParams(layoutParams);
        // Only codes 0 and 1 change gravity, and with code 1 the 20 dp left padding keeps the text
        // off the cell edge. Any other code leaves the layout's own gravity and padding.
        if (alignment == 0) {
            holder.nameText.setGravity(Gravity.CENTER);
        } else if (alignment == 1) {
            holder.nameText.setGravity(Gravity.CENTER_VERTICAL);
            holder.nameText.setPadding(DensityUtil.dip2px(activity, 20), 0, 0, 0);
        }
        holder.nameText.setText(cities.get(position).getName());
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new history list has the tapped name first, then the whole previously stored
                // string as one more element when it isn't empty. A stored value plus a tap
                // therefore gives a two-element list, which StringListCodec encodes back under the
                // same key.
                String historyCity = UserPrefs.getInstance(activity).getString("history_city_list");
                List<String> history = new ArrayList<>();
                history.add(cities.get(position).getName());
                if (!TextUtils.isEmpty(historyCity)) {
                    history.add(historyCity);
                }
                UserPrefs.getInstance(activity).putString("history_city_list", StringListCodec.encode(history));
                // Mode 1 posts an InformationEvent with an empty second argument. Every other mode
                // posts a SearchEvent with only the city filled and province and area set to empty
                // strings.
                if (mode == 1) {
                    EventBus.getDefault().post(new InformationEvent(cities.get(position).getName(), ""));
                } else {
                    SearchEvent event = new SearchEvent();
                    event.setCity(cities.get(position).getName());
                    event.setProvince("");
                    event.setArea("");
                    EventBus.getDefault().post(event);
                }
                // Closing the Activity is the last step, after the history has been written and
                // the event posted.
                activity.finish();
            }
        });
        return convertView;
    }
    class CityViewHolder {
        TextView nameText;
    }
}
