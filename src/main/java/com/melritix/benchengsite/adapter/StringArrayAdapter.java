/*
 * Shows each string of a fixed array as one row of the check_box_item layout, reusing rows through
 * a holder stored in the view tag.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melritix.benchengsite.R;

public class StringArrayAdapter extends BaseAdapter {
    private Context context;
    private String[] values;

    public StringArrayAdapter(Context context, String[] values) {
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        // The array length sets the row count, so an empty array gives an empty list.
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the array throw ArrayIndexOutOfBoundsException; the list asks only for
        // 0 to getCount()-1.
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBoxItemHolder holder;
        if (convertView == null) {
            holder = new CheckBoxItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.check_box_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv);
            convertView.setTag(holder);
        } else {
            holder = (CheckBoxItemHolder) convertView.getTag();
        }
        // Text is set on every call, including for recycled rows, so a reused row never keeps its
        // previous string.
        holder.text.setText(values[position]);
        return convertView;
    }

    private class CheckBoxItemHolder {
        private CheckBox checkBox;
        private TextView text;
    }
}
