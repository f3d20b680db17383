/*
 * Shows each ProfessionalBean as a single title row from the bind_phone_item layout. Each row's
 * selected state is taken from its bean, and rows are recycled through a holder kept in each
 * view's tag.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.ProfessionalBean;

import java.util.List;

public class ProfessionalAdapter extends BaseAdapter {
    private Context context;
    private List<ProfessionalBean> items;
    public ProfessionalAdapter(Context context,
                               List<ProfessionalBean> items) {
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
        ProfessionalViewHolder holder = null;
        // Only a fresh row is inflated and has its title view looked up. A recycled row reuses the
        // holder from its tag.
        if (convertView == null) {
            holder = new ProfessionalViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.bind_phone_item, null);
            holder.title = convertView
                    .findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (ProfessionalViewHolder) convertView
                    .getTag();
        }
        holder.title.setText(items.get(position).getWork_name());
        // Selection is read from the bean on every bind, so a recycled row never keeps the
        // selected state of the item it showed before.
        holder.title.setSelected(items.get(position).isSelect());//选中的状态
        return convertView;
    }
    private class ProfessionalViewHolder {
        private TextView title;
    }
}
