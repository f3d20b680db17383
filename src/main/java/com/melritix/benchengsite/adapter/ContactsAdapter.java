/*
 * Binds ContactsBean items to rows of a letter-sorted contact list, showing a letter header on the
 * first row of each letter group. For each row, getView asks getPositionForSection for the first
 * index whose sort letter matches, and shows the header only when that index is the row being
 * drawn. updateListView swaps in a new list, for example a search result, and redraws; getList
 * returns whichever list is current.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.ContactsBean;

import java.util.List;

public class ContactsAdapter extends BaseAdapter {
    private Context context;
    private List<ContactsBean> contacts;

    public ContactsAdapter(Context context, List<ContactsBean> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ContactsBean contactsBean = contacts.get(i);
        ViewHolder viewHolder;
        if(view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.social_item, null);
            viewHolder.nameView = (TextView) view.findViewById(R.id.title);
            viewHolder.avatar = (ImageView) view.findViewById(R.id.touxiang);
            viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        // Removes any click listener from the header view before it is rebound.
        viewHolder.catalogView.setOnClickListener(null);
        // 按字母排序时, 每组第一行显示字母
        String letter = contactsBean.getSortLetters();
        // Example: with sort letters A, A, B, row 2 gives getPositionForSection('B') == 2, so its
        // header shows "B"; row 1 gives 'A' mapping to 0, so its header is hidden.
        if (!TextUtils.isEmpty(letter) && i == getPositionForSection(letter.charAt(0))) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(letter);
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }
        // When no nickname is set, the mobile number is shown as the name.
        if(TextUtils.isEmpty(contactsBean.getUser_nicename())){
            viewHolder.nameView.setText(contacts.get(i).getMobile());
        }else {
            viewHolder.nameView.setText(contacts.get(i).getUser_nicename());
        }
        // The avatar is reset on every call so a recycled row does not keep another contact's
        // picture.
        if(TextUtils.isEmpty(contacts.get(i).getHeadsmall())){
            viewHolder.avatar.setImageResource(R.mipmap.head);
        }else {
            ImageLoader.getInstance().displayImage(contacts.get(i).getHeadsmall(), viewHolder.avatar);
        }
        return view;
    }

    /**
     * 数据改变时(如搜索过滤)更新列表
     */
    public void updateListView(List<ContactsBean> contacts) {
        // notifyDataSetChanged makes the attached list view call getCount and getView again
        // against the new list.
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public List<ContactsBean> getList() {
        return contacts;
    }

    /**
     * 某个字母第一次出现的位置, 没有则-1
     */
    public int getPositionForSection(int section) {
        // Scans from the top, so the first match wins. Only the first character of each sort
        // string is compared, after uppercasing, against section as a char code, and empty strings
        // are skipped. The scan is linear, and getView runs it once per row drawn.
        for (int i = 0; i < contacts.size(); i++) {
            String sortStr = contacts.get(i).getSortLetters();
            if (!TextUtils.isEmpty(sortStr) && sortStr.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    private class ViewHolder{
        private ImageView avatar;
        private TextView nameView, catalogView;
    }
}
