/*
 * Binds a list of GoodsSearchBean entries to rows of the goods_search_item layout, showing a goods
 * entry, a store entry or a third kind of entry depending on the viewType string given at
 * construction. getView reuses recycled rows through a view holder kept in the row's tag, fills
 * the text views for the current mode, then asks the shared ImageLoader to load the entry's image
 * from a fixed base URL joined with its image path.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.GoodsSearchBean;
import com.melritix.benchengsite.view.RoundedImageView;

import java.util.List;

public class GoodsSearchAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsSearchBean> goodsList;
    /**
     * Expected to be "1", "2" or "3", and it must not be null because getView calls equals on it.
     */
    private String viewType;
    /**
     * Overwritten with the row's bean on every getView call, so it only holds the entry of the
     * last row bound.
     */
    private GoodsSearchBean currentGoods;

    public GoodsSearchAdapter(Context context, List<GoodsSearchBean> goodsList, String viewType) {
        this.context = context;
        this.goodsList = goodsList;
        this.viewType = viewType;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so row data has to be read from the list itself rather
        // than through this adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        currentGoods = goodsList.get(position);
        GoodsViewHolder holder;
        // A new row is inflated and its views are looked up once, and recycled rows get the same
        // holder back from their tag.
        if (convertView == null) {
            holder = new GoodsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_search_item, null);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.image);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            holder.storeNameText = (TextView) convertView.findViewById(R.id.text_store_name);
            holder.descText = (TextView) convertView.findViewById(R.id.text_desc);
            holder.addressText= (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // In goods mode the price is shown with a yen sign in front, e.g. a shop price of 12.5 is
        // shown as ￥12.5.
        if (viewType.equals("1")) {     //商品
            holder.nameText.setText(currentGoods.getGoods_name());
            holder.descText.setText("￥"+currentGoods.getShop_price());
            holder.storeNameText.setText(currentGoods.getStorename());
            holder.addressText.setText(currentGoods.getAddress());
        } else if (viewType.equals("2")) {    //店铺
            holder.nameText.setText(currentGoods.getStorename());
            holder.storeNameText.setText(currentGoods.getExcerpt());
            holder.addressText.setText(currentGoods.getAddress());
            holder.descText.setText(currentGoods.getDescribe());
            holder.descText.setTextColor(Color.parseColor("#ededed"));
        } else if (viewType.equals("3")) {
            holder.nameText.setText(currentGoods.getName());
            holder.descText.setText(currentGoods.getDescribe());
            holder.storeNameText.setText(currentGoods.getStorename());
            holder.storeNameText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Runs in every mode, including a viewType outside "1" to "3", where the image is the only
        // thing refreshed on the row.
        ImageLoader.getInstance().displayImage("http://app.example/" + currentGoods.getImg(), holder.imageView);
        return convertView;
    }

    private class GoodsViewHolder {
        private RoundedImageView imageView;
        private TextView nameText;
        private TextView storeNameText;
        private TextView descText;
        private TextView addressText;
    }
}
