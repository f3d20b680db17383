/*
 * Fills list rows with points entries, each showing an avatar image, a nickname, an account number
 * and a points total. getView inflates integrallist_item only when no recycled view is given and
 * keeps the found views in a holder stored in the view tag. It then binds the entry at that
 * position.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.IntegralListBeen;
import com.melritix.benchengsite.view.RoundedImageView;

import java.util.List;

public class IntegralListAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralListBeen> items;

    public IntegralListAdapter(Context context,
                               List<IntegralListBeen> items) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        IntegralListViewHolder holder = null;
        if (convertView == null) {
            holder = new IntegralListViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.integrallist_item, null);
            holder.name = convertView.findViewById(R.id.name);
            holder.content = convertView
                    .findViewById(R.id.content);
            holder.points = convertView
                    .findViewById(R.id.jifen);
            holder.image = convertView.findViewById(R.id.image);
            convertView
                    .setTag(holder);
        } else {
            holder = (IntegralListViewHolder) convertView
                    .getTag();
        }

        if (items != null) {
            IntegralListBeen integral = items.get(i);
            // The avatar address is taken straight from the entry, and ImageLoader loads it into
            // the rounded image view.
            ImageLoader.getInstance().displayImage(integral.getHeadsmall(), holder.image);
            holder.name.setText(integral.getNikename());
            // The mobile number is prefixed with "账号:", and the points get a "积分" suffix, so 120
            // points shows as "120积分".
            holder.content.setText("账号:" + integral.getMobile());
            holder.points.setText(integral.getPoints()+"积分");
        }

        return convertView;
    }

    private class IntegralListViewHolder {
        private TextView name;
        private TextView content;
        private TextView points;
        /**
         * The layout's image view must be a RoundedImageView, because findViewById assigns it to
         * this field type.
         */
        private RoundedImageView image;
    }
}
