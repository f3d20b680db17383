package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.benchengsite.R;

import java.util.List;

/**
 * 地址列表
 */
public class AddressAdapter extends BaseAdapter {

    private Context context;
    private List<MyAdressBeen> addresses;

    public AddressAdapter(Context context, List<MyAdressBeen> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.address_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_consignee);
            holder.mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.isDefault = (TextView) convertView.findViewById(R.id.tv_default);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyAdressBeen bean = addresses.get(position);
        holder.name.setText(bean.getConsignee());
        holder.mobile.setText(bean.getMobile());
        holder.address.setText(bean.getArea_name() + bean.getAddress());
        holder.isDefault.setVisibility("1".equals(bean.getIs_default()) ? View.VISIBLE : View.GONE);
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private TextView mobile;
        private TextView address;
        private TextView isDefault;
    }
}
