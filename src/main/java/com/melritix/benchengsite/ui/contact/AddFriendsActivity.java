/*
 * Shows users found by typing a search key, or users matching a "type" intent extra, and opens a
 * detail screen for the tapped row. onCreate runs initViews, which may start the type-based load,
 * then attaches the text watcher, then pre-fills the box from the "QrPhone" extra. Because the
 * watcher is already attached, that pre-fill triggers a search at once. The friends list and its
 * adapter are replaced on each successful response, and the click listener reads whichever list is
 * current.
 */
package com.melritix.benchengsite.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.FriendsAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.AddFriendsBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加朋友
 */

public class AddFriendsActivity extends BaseActivity {
    private LinearLayout backLayout;
    private EditText searchInput;

    private ListView listView;
    private FriendsAdapter friendsAdapter;
    private List<AddFriendsBean> friends;
    private UserPrefs userPrefs;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_friends);
        initViews();
        addSearchListener();
        // This must come after addSearchListener: setText fires afterTextChanged, so a scanned
        // phone number is searched without the user typing.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("QrPhone"))) {
           searchInput.setText( getIntent().getStringExtra("QrPhone"));
        }
    }

    private void initViews() {
        userPrefs = UserPrefs.getInstance(this);
        backLayout = (LinearLayout) findViewById(R.id.page_back);
        searchInput = (EditText) findViewById(R.id.addfriends_search);
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.addfriends_listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddFriendsActivity.this, ContactsContentActivity.class)
                        .putExtra("phone", friends.get(position).getMobile());
                // A result greater than zero counts as already a friend; the detail screen gets a
                // plain boolean under "isFriend" either way.
                if (EaseUserUtils.checkIsFriend(AddFriendsActivity.this, friends.get(position).getMobile()) > 0)
                    intent.putExtra("isFriend", true);
                else
                    intent.putExtra("isFriend", false);

                startActivity(intent);
            }
        });
        titleView.setText(getIntent().getStringExtra("title"));
        // Only an intent with a non-empty "type" loads a list up front; without it the list stays
        // empty until the user types.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            loadFriendsByType();
        }
    }

    private void addSearchListener() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming makes whitespace-only input count as empty, so "  " clears the list
                // instead of searching; every other change sends one request.
                if (s.toString().trim().length() > 0) {
                    searchFriends(s.toString().trim());
                } else {
                    // Both can still be null if no response has arrived yet, so each is checked
                    // before clearing and redrawing.
                    if (friends != null) {
                        friends.clear();
                    }
                    if (friendsAdapter != null) {
                        friendsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Sends the user id and trimmed key; code 0 fills friends from the parsed data array, and any
     * other code swaps in an empty list and shows the server message. In both cases a new adapter
     * is set, so old results never stay visible after a reply.
     */
    private void searchFriends(String key) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.searchFriend(userPrefs.getString("uid"), key, new ApiCallback(AddFriendsActivity.this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        friends = JSON.parseArray(response.getData(), AddFriendsBean.class);
                    } else {
                        // 没找到或出错: 清空上次的结果并提示
                        friends = new ArrayList<AddFriendsBean>();
                        ToastUtils.showShort(AddFriendsActivity.this, response.getMessage());
                    }
                    friendsAdapter = new FriendsAdapter(AddFriendsActivity.this, friends);
                    listView.setAdapter(friendsAdapter);
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    ToastUtils.showShort(AddFriendsActivity.this, msg);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    /**
     * Asks for users matching the "type" extra; unlike searchFriends, a non-zero code only shows
     * the message and leaves whatever list is on screen.
     */
    private void loadFriendsByType() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getFriendsByOccupation(userPrefs.getString("uid"), getIntent().getStringExtra("type"), new ApiCallback(AddFriendsActivity.this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        friends = JSON.parseArray(response.getData(), AddFriendsBean.class);
                        friendsAdapter = new FriendsAdapter(AddFriendsActivity.this, friends);
                        listView.setAdapter(friendsAdapter);
                    } else {
                        ToastUtils.showShort(AddFriendsActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    ToastUtils.showShort(AddFriendsActivity.this, msg);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

}
