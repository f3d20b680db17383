/*
 * Turns a list of trading records into list rows showing content, formatted time and a signed
 * amount. The list is held by reference, so edits to it show up once the owner asks the adapter to
 * redraw. One type, set through setType, applies to every row. Types 1 and 2 give a plus sign; any
 * other value, including null, gives a minus. Call setType before the list is drawn.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.TradingRecordBeen;
import com.melritix.benchengsite.util.DateUtil;

import java.util.List;

/**
 * 交易记录列表: type 1 充值, 2 收入, 3 支付, 4 提现
 */
public class TradingRecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, since getCount reads its size directly.
     */
    private List<TradingRecordBeen> records;
    /**
     * Shared by all rows; changing it through setType does not refresh rows already on screen.
     */
    private String type;

    public TradingRecordAdapter(Context context, List<TradingRecordBeen> records) {
        this.context = context;
        this.records = records;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up views only for a new row; a recycled row already carries its holder
        // in the tag, which saves repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trading_record_item, null);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TradingRecordBeen record = records.get(position);
        holder.content.setText(record.getContent());
        holder.time.setText(DateUtil.formatTime(record.getCreate_time()));
        // 充值和收入为进账, 支付和提现为出账
        boolean income = "1".equals(type) || "2".equals(type);
        // For example, type "2" with money "12.50" shows "+12.50", while type "3" shows "-12.50".
        holder.money.setText((income ? "+" : "-") + record.getMoney());
        return convertView;
    }

    private class ViewHolder {
        private TextView content;
        private TextView time;
        private TextView money;
    }
}
