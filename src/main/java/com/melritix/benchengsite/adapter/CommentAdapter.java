/*
 * Feeds a list of CommentListBean items to a list widget, one row per comment showing avatar,
 * nickname, area, time and text. getView recycles rows through a ViewHolder stored in the row's
 * tag, so child views are looked up only when a row is first inflated. The adapter keeps a
 * reference to the caller's list and reads it on every call without changing it.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.CommentListBean;
import com.melritix.benchengsite.view.RoundedImageView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<CommentListBean> comments;
    /**
     * Set at the start of each getView call to the item being bound, so it only ever holds the
     * last row drawn.
     */
    private CommentListBean currentComment;
    private String cachedText;

    public CommentAdapter(Context context, List<CommentListBean> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return comments.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot rather than the comment if the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        currentComment = comments.get(i);
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so a new row is inflated and its
        // children cached in a holder; otherwise the holder comes back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.commnt_list_item, null);
            viewHolder.avatar = (RoundedImageView) view.findViewById(R.id.image);
            viewHolder.userName = (TextView) view.findViewById(R.id.name);
            viewHolder.areaView = (TextView) view.findViewById(R.id.address);
            viewHolder.timeView = (TextView) view.findViewById(R.id.time);
            viewHolder.contentView = (TextView) view.findViewById(R.id.content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Every field is set on every call because a recycled row still shows the previous
        // comment's values; an empty or null headsmall falls back to the bundled head image.
        if (TextUtils.isEmpty(currentComment.getHeadsmall())) {
            Glide.with(context).load(Integer.valueOf(R.mipmap.head)).into(viewHolder.avatar);
        } else {
            Glide.with(context).load(currentComment.getHeadsmall()).into(viewHolder.avatar);
        }

        viewHolder.userName.setText(currentComment.getUser_nicename());

        // An empty or null area shows a fixed placeholder label instead of a blank.
        if (TextUtils.isEmpty(currentComment.getUser_area())) {
            viewHolder.areaView.setText("本城网友");
        } else {
            viewHolder.areaView.setText(currentComment.getUser_area());
        }

        viewHolder.timeView.setText(currentComment.getCreate_time());

        viewHolder.contentView.setText(currentComment.getContent());

        return view;
    }

    private class ViewHolder {
        private ImageView avatar;
        private TextView userName, areaView, timeView, contentView;
    }
}
