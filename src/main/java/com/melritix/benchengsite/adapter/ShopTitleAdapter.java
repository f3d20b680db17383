package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.ShopTitleBean;

import java.util.List;

/**
 * 商城分类标签, 编辑时带删除标记.
 */
public class ShopTitleAdapter extends BaseAdapter {

    private Context context;
    private List<ShopTitleBean> titles;

    public ShopTitleAdapter(Context context, List<ShopTitleBean> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.shop_title_item, parent, false);
        }
        ShopTitleBean title = titles.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(title.getTitle());
        view.findViewById(R.id.img_del).setVisibility(title.isEdit() ? View.VISIBLE : View.GONE);
        return view;
    }
}
