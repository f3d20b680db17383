package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ArrayBeen;
import com.melritix.benchengsite.bean.MyCartBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 购物车列表: 勾选、数量加减(编辑时), 算出合计和要下单的商品.
 */
public class CartAdapter extends BaseAdapter {

    /**
     * 勾选或数量变化时通知购物车页面
     */
    public interface CartListener {
        void onAllSelectedChanged(boolean isAllSelected);

        void onTotalChanged(String total, List<ArrayBeen> orders);
    }

    private Context context;
    private List<MyCartBean> items;
    private CartListener listener;

    public CartAdapter(Context context, List<MyCartBean> items, CartListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        computeTotal();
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
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        computeTotal();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.cart_item, parent, false);
            holder = new ViewHolder();
            holder.check = (CheckBox) view.findViewById(R.id.checkbox);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.norm = (TextView) view.findViewById(R.id.tv_type);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.count = (TextView) view.findViewById(R.id.tv_count);
            holder.editLayout = view.findViewById(R.id.layout_norm);
            holder.number = (TextView) view.findViewById(R.id.number);
            holder.reduce = view.findViewById(R.id.reduce);
            holder.increase = view.findViewById(R.id.increase);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MyCartBean item = items.get(position);
        Glide.with(context).load("http://app.mallhost.example/" + item.getImg()).placeholder(R.mipmap.img)
                .error(R.mipmap.img).into(holder.image);
        holder.name.setText(item.getGoods_name());
        String norm = (TextUtils.isEmpty(item.getGoods_color()) ? "" : item.getGoods_color() + " ")
                + (TextUtils.isEmpty(item.getGoods_size()) ? "" : item.getGoods_size());
        holder.norm.setText(norm.trim());
        holder.price.setText("￥" + item.getPrice());
        holder.count.setText("x" + item.getNumber());
        holder.number.setText(item.getNumber());
        holder.count.setVisibility(item.isShow() ? View.GONE : View.VISIBLE);
        holder.editLayout.setVisibility(item.isShow() ? View.VISIBLE : View.GONE);
        holder.check.setChecked(item.isSelect());
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelect(holder.check.isChecked());
                computeTotal();
            }
        });
        holder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count(item) > 1) {
                    changeNumber(item, count(item) - 1);
                }
            }
        });
        holder.increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(item, count(item) + 1);
            }
        });
        return view;
    }

    /**
     * 改数量, 服务器改成功后刷新
     */
    private void changeNumber(final MyCartBean item, final int number) {
        AppApi.updateGoodsNumber(UserPrefs.getInstance(context).getString("uid"), item.getId(), number,
                new ApiCallback(context) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        if (response.getCode() == 0) {
                            item.setNumber(String.valueOf(number));
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(context, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showShort(context, message);
                    }
                });
    }

    /**
     * 合计勾选的商品, 生成下单的列表
     */
    private void computeTotal() {
        double total = 0;
        boolean all = items.size() > 0;
        List<ArrayBeen> orders = new ArrayList<>();
        for (MyCartBean item : items) {
            if (!item.isSelect()) {
                all = false;
                continue;
            }
            double price = 0;
            try {
                price = Double.parseDouble(item.getPrice());
            } catch (RuntimeException e) {
                // 没有价格按0算
            }
            total += price * count(item);
            ArrayBeen order = new ArrayBeen();
            order.setShop_id(item.getShop_id());
            order.setGoods_id(item.getGoods_id());
            order.setService_id(item.getService_id());
            order.setGoods_color(item.getGoods_color());
            order.setGoods_size(item.getGoods_size());
            order.setNum(String.valueOf(count(item)));
            orders.add(order);
        }
        if (listener != null) {
            listener.onAllSelectedChanged(all);
            listener.onTotalChanged(String.format(Locale.US, "%.2f", total), orders);
        }
    }

    private int count(MyCartBean item) {
        try {
            return Integer.parseInt(item.getNumber());
        } catch (RuntimeException e) {
            return 1;
        }
    }

    static class ViewHolder {
        CheckBox check;
        ImageView image;
        TextView name, norm, price, count, number;
        View editLayout, reduce, increase;
    }
}
