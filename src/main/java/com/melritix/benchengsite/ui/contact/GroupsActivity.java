/*
 * Lists the chat groups known to the Hyphenate group manager and opens a group chat when one is
 * tapped. The adapter starts empty and onResume refills it on every return to the screen, so
 * groups changed elsewhere show up.
 */
package com.melritix.benchengsite.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.GroupListAdapter;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ChatActivity;

import java.util.ArrayList;

/**
 * 群聊列表
 */
public class GroupsActivity extends BaseActivity {
    private ListView listView;
    private GroupListAdapter groupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups);
        listView = (ListView) findViewById(R.id.list);
        groupAdapter = new GroupListAdapter(this, 1, new ArrayList<EMGroup>());
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 前三行是搜索框, 新建群聊, 公开群
                if (position >= 3) {
                    // List rows are offset by the three header rows, e.g. tapped position 5 maps
                    // to adapter item 2.
                    EMGroup group = groupAdapter.getItem(position - 3);
                    // chatType 2 is passed, with the group id in place of a user id and the group
                    // name as the title.
                    startActivity(new Intent(GroupsActivity.this, ChatActivity.class)
                            .putExtra("chatType", 2)
                            .putExtra("userId", group.getGroupId())
                            .putExtra("nickname", group.getGroupName()));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from appending duplicate groups.
        groupAdapter.clear();
        groupAdapter.addAll(EMClient.getInstance().groupManager().getAllGroups());
    }
}
