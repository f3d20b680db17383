/*
 * Fills a grid with help-list titles plus one trailing "更多" cell, colouring some titles and
 * showing the urgent marker on others. getCount adds that cell only when the list is non-empty,
 * and getView recognises it by position == titles.size(). Cells are recycled, so each bind first
 * resets the colour and the marker before applying the state for its position.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

public class HotItemAdapter extends BaseAdapter {
    private Context context;
    private List<InformationTitleBean.HelpListData.InformationTitle> titles;
    /**
     * Reference to the title being bound, overwritten on every getView call; it carries nothing
     * between calls.
     */
    private InformationTitleBean.HelpListData.InformationTitle currentTitle;

    public HotItemAdapter(List<InformationTitleBean.HelpListData.InformationTitle> titles, Context context) {
        this.titles = titles;
        this.context = context;
    }

    @Override
    public int getCount() {
        // For 3 titles this returns 4: positions 0–2 are titles and position 3 is the "更多" cell.
        // An empty list shows nothing, not even that cell.
        return titles.size() == 0 ? 0 : titles.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below titles.size(), because the trailing cell has no title
        // behind it.
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotItemViewHolder holder;
        if (convertView == null) {
            holder = new HotItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_gv_item, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_hot_gv);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.iv_more);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_hot_content);
            holder.hotText = (TextView) convertView.findViewById(R.id.hot_item_tv);
            holder.fastText = (TextView) convertView.findViewById(R.id.fast_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (HotItemViewHolder) convertView.getTag();
        }
        //复用的格子先恢复默认颜色, 隐藏"急"
        holder.contentText.setTextColor(Color.parseColor("#FF333333"));
        holder.fastText.setVisibility(View.GONE);
        // The trailing cell replaces the default colour with the font_fenhong colour resource.
        if (position == titles.size()) {
            holder.contentText.setText("更多");
            holder.contentText.setTextColor(context.getResources().getColor(R.color.font_fenhong));
        } else {
            currentTitle = titles.get(position);
            // "临工" is drawn in orange and "陪练" in grey. Every other title keeps the default colour
            // set by the reset above, unless the check below applies.
            if(TextUtils.equals("临工",currentTitle.getName())){
                holder.contentText.setTextColor(Color.parseColor("#FF8000"));
            }
            if(TextUtils.equals("陪练",currentTitle.getName())){
                holder.contentText.setTextColor(Color.parseColor("#808080"));
            }
            holder.contentText.setText(currentTitle.getName());
            // "找人" and "找活" are the only titles that make the urgent marker visible, and they also
            // switch the text to purple.
            if (currentTitle.getName().equals("找人")||currentTitle.getName().equals("找活")) {
                holder.fastText.setVisibility(View.VISIBLE);
                holder.contentText.setTextColor(Color.parseColor("#80407A"));
            }
        }
        return convertView;
    }

    private class HotItemViewHolder {
        private RelativeLayout rootLayout;
        private ImageView moreIcon;
        private TextView contentText;
        private TextView hotText, fastText;
    }
}
