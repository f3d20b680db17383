/*
 * Lists the answers to a question; each row shows the writer's avatar, nickname, formatted time
 * and answer text. getView stores the answer being bound in a field and reuses a holder from the
 * view tag for recycled rows. It parses the time string as a long and formats it with
 * DateUtil.formatDate.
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
import com.melritix.benchengsite.bean.QuestionContentBean.AnswerQuestion;
import com.melritix.benchengsite.util.DateUtil;
import com.melritix.benchengsite.view.RoundedImageView;

import java.util.List;

/**
 * 所有评论的适配器
 */
public class QuestionContentAdapter extends BaseAdapter {
    private Context context;
    private List<AnswerQuestion> items;
    /**
     * Holds only the answer bound by the latest getView call. It is overwritten on every bind, so
     * it reflects the last row drawn and not a chosen row.
     */
    private AnswerQuestion currentItem;

    public QuestionContentAdapter(Context context, List<AnswerQuestion> items) {
        this.context = context;
        this.items = items;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        currentItem = items.get(position);
        QuestionContentViewHolder holder = null;
        // A new row is inflated only when none is offered for reuse. Its four child views are
        // looked up once and kept in the tag.
        if (convertView == null) {
            holder = new QuestionContentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.wenwen_content_item, null);
            holder.image = convertView.findViewById(R.id.image);
            holder.name = convertView.findViewById(R.id.name);
            holder.time = convertView.findViewById(R.id.time);
            holder.content = convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (QuestionContentViewHolder) convertView.getTag();
        }
        // 显示评论
        ImageLoader.getInstance().displayImage(currentItem.getHeadsmall(), holder.image);
        holder.name.setText(currentItem.getNickname());
        // The time string must be a decimal number, because Long.parseLong throws
        // NumberFormatException otherwise. The parsed value is passed unchanged to
        // DateUtil.formatDate.
        holder.time.setText(DateUtil.formatDate(Long.parseLong(currentItem.getTime())));
        holder.content.setText(currentItem.getContent());
        return convertView;
    }

    private class QuestionContentViewHolder {
        private RoundedImageView image;
        private TextView name;
        private TextView time;
        private TextView content;
    }
}
