package com.melritix.benchengsite.sortlistview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.ContactsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 按首字母分组的联系人列表, 每组第一行显示字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    private List<ContactsBean> list;

    public SortAdapter(Context context, List<ContactsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 数据改变时(如搜索过滤)更新列表
     */
    public void updateListView(List<ContactsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<ContactsBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        ContactsBean bean = list.get(position);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.widget_sort_item, parent, false);
            holder.catalogView = (TextView) view.findViewById(R.id.catalog);
            holder.nameView = (TextView) view.findViewById(R.id.title);
            holder.avatar = (ImageView) view.findViewById(R.id.touxiang);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // 该组第一行显示字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(bean.getSortLetters());
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        holder.nameView.setText(TextUtils.isEmpty(bean.getUser_nicename()) ? bean.getMobile() : bean.getUser_nicename());
        holder.avatar.setImageDrawable(null);
        if (!TextUtils.isEmpty(bean.getHeadsmall())) {
            ImageLoader.getInstance().displayImage(bean.getHeadsmall(), holder.avatar);
        }
        return view;
    }

    /**
     * 某行所在分组的字母
     */
    @Override
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 某个字母第一次出现的位置, 没有则-1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    private static class ViewHolder {
        TextView catalogView;
        TextView nameView;
        ImageView avatar;
    }
}
