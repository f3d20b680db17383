/*
 * Feeds a group chat list whose first three rows are fixed: a search bar, an entry for creating a
 * new group and an entry for public groups. These are followed by one row per EMGroup held by the
 * underlying ArrayAdapter. getCount adds three to the group count, getItemViewType gives each
 * fixed row its own type and all group rows type 3, and getView picks the layout by that type.
 * Typing in the search bar runs the ArrayAdapter filter, which narrows the group rows shown below
 * the fixed rows.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMGroup;
import com.melritix.benchengsite.R;

import java.util.List;

/**
 * 群聊列表适配器
 */
public class GroupListAdapter extends ArrayAdapter<EMGroup> {
    /**
     * Both labels are read from string resources once in the constructor, so getView only has to
     * set the text.
     */
    private String newGroupLabel;
    private String publicGroupLabel;
    private LayoutInflater inflater;

    public GroupListAdapter(Context context, int resource, List<EMGroup> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        newGroupLabel = context.getResources().getString(R.string.The_new_group_chat);
        publicGroupLabel = context.getResources().getString(R.string.add_public_group_chat);

    }

    @Override
    public int getViewTypeCount() {
        // Must match the four values getItemViewType can return, 0 to 3, so the list keeps a
        // separate recycle pool for each row kind.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == 1) {
            return 1;
        }
        if (position == 2) {
            return 2;
        }
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //搜索框
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_search_bar_with_padding, parent, false);
            }
            final EditText query = (EditText) convertView
                    .findViewById(R.id.query);
            final ImageButton clearSearch = (ImageButton) convertView
                    .findViewById(R.id.search_clear);
            query.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filters the groups by the typed text, and shows the clear button only while
                    // there is text.
                    getFilter().filter(s);
                    if (s.length() > 0) {
                        clearSearch.setVisibility(View.VISIBLE);
                    } else {
                        clearSearch.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            clearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text fires onTextChanged with an empty string, which resets the
                    // filter and hides the clear button.
                    query.getText().clear();
                }
            });
            //创建一个新的聊天
        } else if (getItemViewType(position) == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_add_group, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.mipmap.em_create_group);
            ((TextView) convertView.findViewById(R.id.name)).setText(newGroupLabel);
            //公开群
        } else if (getItemViewType(position) == 2) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_add_group, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.mipmap.em_add_public_group);
            ((TextView) convertView.findViewById(R.id.name)).setText(publicGroupLabel);
            ((TextView) convertView.findViewById(R.id.header)).setVisibility(View.VISIBLE);
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.em_row_group, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position - 3).getGroupName());
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Three more than the number of groups left after filtering, so an empty group list still
        // shows the three fixed rows.
        return super.getCount() + 3;
    }
}
