package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.AddFriendsBean;

import java.util.List;

/**
 * 查找好友的结果列表
 */
public class FriendsAdapter extends BaseAdapter {
    private Context context;
    private List<AddFriendsBean> friends;

    public FriendsAdapter(Context context, List<AddFriendsBean> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int i) {
        return friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AddFriendsBean friend = friends.get(i);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.social_item, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.title);
            viewHolder.avatar = (ImageView) view.findViewById(R.id.touxiang);
            view.findViewById(R.id.catalog).setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 没有昵称时显示手机号
        if (TextUtils.isEmpty(friend.getUser_nicename())) {
            viewHolder.nameView.setText(friend.getMobile());
        } else {
            viewHolder.nameView.setText(friend.getUser_nicename());
        }
        if (TextUtils.isEmpty(friend.getHeadsmall())) {
            viewHolder.avatar.setImageResource(R.mipmap.head);
        } else {
            ImageLoader.getInstance().displayImage(friend.getHeadsmall(), viewHolder.avatar);
        }
        return view;
    }

    private class ViewHolder {
        private ImageView avatar;
        private TextView nameView;
    }
}
