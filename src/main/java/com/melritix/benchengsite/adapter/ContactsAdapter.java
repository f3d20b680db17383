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
        return null;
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

        viewHolder.catalogView.setOnClickListener(null);
        viewHolder.catalogView.setVisibility(View.GONE);
        if(TextUtils.isEmpty(contactsBean.getUser_nicename())){
            viewHolder.nameView.setText(contacts.get(i).getMobile());
        }else {
            viewHolder.nameView.setText(contacts.get(i).getUser_nicename());
        }
        if(TextUtils.isEmpty(contacts.get(i).getHeadsmall())){
            viewHolder.avatar.setImageResource(R.mipmap.head);
        }else {
            ImageLoader.getInstance().displayImage(contacts.get(i).getHeadsmall(), viewHolder.avatar);
        }
        return view;
    }

    private class ViewHolder{
        private ImageView avatar;
        private TextView nameView, catalogView;
    }
}
