/*
 * Serves a grid of shop categories from a list of ShopSortBean.Sort. Positions below 11 use
 * column_item and show the category name, plus a tag that is visible only when the sort's type is
 * "1". Positions from 11 on use more_item and bind no data. The two view types keep recycled views
 * of one layout from being handed to a position that needs the other.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.ShopSortBean;

import java.util.List;

public class ColumnSortAdapter extends BaseAdapter {
    private Context context;
    private List<ShopSortBean.Sort> sorts;

    public ColumnSortAdapter(Context context, List<ShopSortBean.Sort> sorts) {
        this.context = context;
        this.sorts = sorts;
    }

    @Override
    public int getCount() {
        // The count is the full list size, so every entry after index 10 also renders as a
        // more_item cell.
        return sorts.size();
    }

    @Override
    public Object getItem(int i) {
        return sorts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    //前11格是分类, 之后是"更多", 两种布局分开复用
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int i) {
        return i < 11 ? 0 : 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view == null){
            // The layout is chosen by position; the holder for more_item stays empty because that
            // layout binds nothing.
            if (i < 11) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.column_item, null);
                viewHolder.nameView = (TextView) view.findViewById(R.id.column_item_name);
                viewHolder.typeTag = (TextView) view.findViewById(R.id.column_item_tv);
                view.setTag(viewHolder);
            } else {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.more_item, null);
                view.setTag(viewHolder);
            }
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // Views are recycled per view type, so a reused view at a position below 11 always carries
        // a column_item holder with both fields set.
        if (i < 11) {
            viewHolder.nameView.setText(sorts.get(i).getName());
            // The comparison is written as "1".equals(...), so a null type simply hides the tag.
            if ("1".equals(sorts.get(i).getType())) {
                viewHolder.typeTag.setVisibility(View.VISIBLE);
            } else {
                viewHolder.typeTag.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private class ViewHolder{
        private TextView nameView, typeTag;
    }
}
