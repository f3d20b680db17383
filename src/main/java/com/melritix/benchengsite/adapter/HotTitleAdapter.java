/*
 * Fills a grid with information titles followed by two fixed cells, "搜索" and then "更多", and tags
 * selected titles as hot or urgent. Positions past the list are recognised by comparing against
 * titles.size(), which has to stay in step with the +2 in getCount. Cells are recycled, so every
 * bind resets the text colour and hides both tags before applying the state for its position.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.InformationTitleBean;

import java.util.List;

public class HotTitleAdapter extends BaseAdapter {
    private Context context;
    private List<InformationTitleBean.InfoistData.InformationTitle> titles;
    /**
     * Reference to the title currently being bound, replaced on each getView call.
     */
    private InformationTitleBean.InfoistData.InformationTitle currentTitle;

    public HotTitleAdapter(List<InformationTitleBean.InfoistData.InformationTitle> titles, Context context) {
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With 5 titles the count is 7: positions 0–4 are titles, 5 is "搜索" and 6 is "更多". An
        // empty list yields no cells at all, including the two fixed ones.
        return titles.size() == 0 ? 0 : titles.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below titles.size(), because the two trailing cells have no
        // title behind them.
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotTitleViewHolder holder;
        if (convertView == null) {
            holder = new HotTitleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_gv_item, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_hot_gv);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_hot_content);
            holder.hotText = (TextView) convertView.findViewById(R.id.hot_item_tv);
            holder.fastText = (TextView) convertView.findViewById(R.id.fast_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (HotTitleViewHolder) convertView.getTag();
        }
        //复用的格子先恢复默认颜色, 隐藏"热"和"急"
        holder.contentText.setTextColor(Color.parseColor("#FF333333"));
        holder.hotText.setVisibility(View.GONE);
        holder.fastText.setVisibility(View.GONE);
        // The two fixed cells each get their own colour: the last one uses the font_fenhong
        // resource and the search cell uses a literal colour.
        if (position == titles.size() + 1) {
            holder.contentText.setText("更多");
            holder.contentText.setTextColor(context.getResources().getColor(R.color.font_fenhong));
        } else if (position == titles.size()) {
            holder.contentText.setText("搜索");
            holder.contentText.setTextColor(Color.parseColor("#e99f5f"));
        } else {
            currentTitle = titles.get(position);
            holder.contentText.setText(currentTitle.getName());
            // "招聘" and "买房" show the hot tag, and "寻人" and "丢失" show the urgent tag. Any other
            // title shows neither, because of the reset above.
            if (currentTitle.getName().equals("招聘") || currentTitle.getName().equals("买房")) {
                holder.hotText.setVisibility(View.VISIBLE);
            }
            if (currentTitle.getName().equals("寻人") || currentTitle.getName().equals("丢失")) {
                holder.fastText.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private class HotTitleViewHolder {
        private RelativeLayout rootLayout;
        private ImageView iconView;
        private TextView contentText;
        private TextView hotText, fastText;
    }
}
