/*
 * Wraps a list of SortGoodsBean goods in a single list row that holds a two-column vertical
 * staggered RecyclerView. getView binds that RecyclerView to a CommonAdapter over the same goods
 * list. Each cell gets the first image, the name and the first usable price, and tapping a cell
 * opens ShopContentActivity for that good with its goods_id and uid.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.SortGoodsBean;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.ui.shop.ShopContentActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopGoodsGridAdapter extends BaseAdapter {
    private Context context;
    private List<SortGoodsBean> goods;

    public ShopGoodsGridAdapter(Context context, List<SortGoodsBean> goods) {
        this.context = context;
        this.goods = goods;
    }

    // the whole goods list is shown as a single grid row
    @Override
    public int getCount() {
        return goods.size() > 0 ? 1 : 0;
    }

    @Override
    public Object getItem(int i) {
        // No per-row item exists, because the one row stands for the whole list.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GridHolder holder;
        if (view == null) {
            holder = new GridHolder();
            view = LayoutInflater.from(context).inflate(R.layout.shop_list_grid, null);
            holder.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            view.setTag(holder);
        } else {
            holder = (GridHolder) view.getTag();
        }

        // A new layout manager and CommonAdapter are set on every getView call, recycled row or
        // not, so each bind starts from the goods list as it is at that moment.
        holder.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        holder.recyclerView.setAdapter(new CommonAdapter<SortGoodsBean>(context, R.layout.shop_item, goods) {
            @Override
            protected void convert(final ViewHolder viewHolder, SortGoodsBean sortGoodsBean, final int index) {
                ImageView sortGoodsImage = (ImageView) viewHolder.getView(R.id.shop_item_iv);
                TextView sortGoodsName = (TextView) viewHolder.getView(R.id.shop_item_name);
                TextView sortGoodsPrice = (TextView) viewHolder.getView(R.id.shop_item_price);
                // Only the first ';'-separated image name is loaded, appended to a fixed base URL.
                String[] arr = sortGoodsBean.getImg().split(";");
                //图片加载
                ImageLoader.getInstance().displayImage("http://app.shop.example/" + arr[0], sortGoodsImage);
                sortGoodsName.setText(sortGoodsBean.getGoods_name());

                // Shows the first price that is non-empty and greater than zero, checked in the
                // order shop, deliver, online, errands. For example, a shop price of "0" and a
                // deliver price of "12.5" show ￥12.5. If no price qualifies, the text is cleared
                // so a recycled cell shows no old price.
                if (!StringUtil.isEmpty(sortGoodsBean.getShop_price()) && Double.valueOf(sortGoodsBean.getShop_price()) > 0) {
                    sortGoodsPrice.setText("￥" + sortGoodsBean.getShop_price());
                } else if (!StringUtil.isEmpty(sortGoodsBean.getDeliver_price()) && Double.valueOf(sortGoodsBean.getDeliver_price()) > 0) {
                    sortGoodsPrice.setText("￥" + sortGoodsBean.getDeliver_price());
                } else if (!StringUtil.isEmpty(sortGoodsBean.getOnline_price()) && Double.valueOf(sortGoodsBean.getOnline_price()) > 0) {
                    sortGoodsPrice.setText("￥" + sortGoodsBean.getOnline_price());
                } else if (!StringUtil.isEmpty(sortGoodsBean.getErrands_price()) && Double.valueOf(sortGoodsBean.getErrands_price()) > 0) {
                    sortGoodsPrice.setText("￥" + sortGoodsBean.getErrands_price());
                } else {
                    sortGoodsPrice.setText("");
                }

                // The listener reads goods.get(index) when tapped rather than using the bound
                // bean, so it takes whatever is at that position in the list at click time.
                viewHolder.getConvertView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ShopContentActivity.class);
                        intent.putExtra("goods_id", goods.get(index).getGoods_id());
                        intent.putExtra("uid", goods.get(index).getUid());
                        context.startActivity(intent);
                    }
                });
            }
        });
        return view;
    }

    private class GridHolder {
        private RecyclerView recyclerView;
    }
}
