/*
 * Shows one contact's profile and lets the user add them as a friend, save a remark, delete them
 * or open a chat with them. The intent extras isFriend, phone and fid seed the state; onCreate
 * binds the views, sets the buttons from isFriend, then loadContact fetches the profile by friend
 * id if one was passed, otherwise by phone. A successful load replaces fid and phone with server
 * values and fills the contact field, which stays null until then. Successful add, remark and
 * delete calls broadcast a refresh for the contact list, and delete also closes the screen.
 */
package com.melritix.benchengsite.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ContactsBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

/**
 * 联系人详情: 加好友, 改备注, 删除好友, 发消息
 */
public class ContactsContentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView avatarImage;
    private TextView nameView, phoneView, areaView;
    private View remarkLayout;
    private EditText remarkEdit;
    private Button addButton, sendButton, deleteButton;
    /**
     * Chooses which buttons showButtons displays; set to true in place after a successful add.
     */
    private boolean isFriend;
    private String phone;
    /**
     * Empty or null until known; saveRemark and deleteFriend silently do nothing while it is
     * empty.
     */
    private String fid;
    /**
     * Null until loadContact succeeds; displayName and saveRemark both handle that case.
     */
    private ContactsBean contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_content);
        // Defaults to false when the extra is missing, so such a screen offers the add button.
        isFriend = getIntent().getBooleanExtra("isFriend", false);
        phone = getIntent().getStringExtra("phone");
        fid = getIntent().getStringExtra("fid");
        // initViews must run before showButtons and loadContact, because it assigns the view
        // fields they use.
        initViews();
        showButtons();
        loadContact();
    }

    private void initViews() {
        avatarImage = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        phoneView = (TextView) findViewById(R.id.phone);
        areaView = (TextView) findViewById(R.id.area);
        remarkLayout = findViewById(R.id.remark_layout);
        remarkEdit = (EditText) findViewById(R.id.remark);
        addButton = (Button) findViewById(R.id.add_friend);
        sendButton = (Button) findViewById(R.id.send_message);
        deleteButton = (Button) findViewById(R.id.delete_friend);
        findViewById(R.id.save_remark).setOnClickListener(this);
        addButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Shows the passed phone right away, before any network data arrives.
        phoneView.setText(phone);
    }

    /**
     * 好友可改备注和删除, 非好友可添加
     */
    private void showButtons() {
        // The send button is not touched here, so it stays visible for friends and non-friends
        // alike.
        addButton.setVisibility(isFriend ? View.GONE : View.VISIBLE);
        remarkLayout.setVisibility(isFriend ? View.VISIBLE : View.GONE);
        deleteButton.setVisibility(isFriend ? View.VISIBLE : View.GONE);
    }

    /**
     * 有好友id时取好友详情, 否则按手机号查找
     */
    private void loadContact() {
        // With no network nothing is fetched, contact stays null and the screen keeps only the
        // intent phone.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        ApiCallback callback = new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // A code of 0 means success in every callback of this class.
                if (response.getCode() == 0) {
                    contact = JSON.parseObject(response.getData(), ContactsBean.class);
                    // Takes the server's id and mobile, so a screen opened by phone alone gains
                    // the fid that remark and delete need.
                    fid = contact.getId();
                    phone = contact.getMobile();
                    showContact();
                } else {
                    ToastUtils.showShort(ContactsContentActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(ContactsContentActivity.this, message);
            }
        };
        // The id lookup sends the user's uid; the phone lookup sends the user's own stored phone
        // instead.
        if (!TextUtils.isEmpty(fid)) {
            AppApi.getFriendDetails(userPrefs.getString("uid"), fid, callback);
        } else {
            AppApi.getPhoneUser(userPrefs.getString("phone"), phone, callback);
        }
    }

    private void showContact() {
        nameView.setText(displayName());
        phoneView.setText(contact.getMobile());
        areaView.setText(contact.getUser_area());
        remarkEdit.setText(contact.getRemark());
        // An empty small-avatar URL falls back to the bundled default head image.
        if (TextUtils.isEmpty(contact.getHeadsmall())) {
            avatarImage.setImageResource(R.mipmap.head);
        } else {
            ImageLoader.getInstance().displayImage(contact.getHeadsmall(), avatarImage);
        }
    }

    /**
     * 备注, 昵称, 手机号依次取第一个不为空的
     */
    private String displayName() {
        // Before the profile loads, the name shown is the intent phone.
        if (contact == null) {
            return phone;
        }
        if (!TextUtils.isEmpty(contact.getRemark())) {
            return contact.getRemark();
        }
        if (!TextUtils.isEmpty(contact.getUser_nicename())) {
            return contact.getUser_nicename();
        }
        return contact.getMobile();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_friend:
                addFriend();
                break;
            case R.id.save_remark:
                saveRemark();
                break;
            case R.id.delete_friend:
                deleteFriend();
                break;
            case R.id.send_message:
                // The chat is keyed by phone, with the current display name as its title.
                startActivity(new Intent(this, ChatActivity.class)
                        .putExtra("userId", phone)
                        .putExtra("nickname", displayName()));
                break;
        }
    }

    private void addFriend() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // The third argument is 0 here, while the accept flow in NewFriendsMsgActivity passes 1.
        AppApi.addFriend(userPrefs.getString("uid"), phone, 0, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // The server message is shown whether or not the code signals success.
                ToastUtils.showShort(ContactsContentActivity.this, response.getMessage());
                if (response.getCode() == 0) {
                    // Visibility updates in place without reloading; fid is not changed here.
                    isFriend = true;
                    showButtons();
                    notifyContacts("add");
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(ContactsContentActivity.this, message);
            }
        });
    }

    private void saveRemark() {
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        // The trimmed text is sent even when empty; saving "" makes displayName skip to the
        // nickname, then to the mobile.
        final String remark = remarkEdit.getText().toString().trim();
        AppApi.editFriendRemark(userPrefs.getString("uid"), fid, remark, "", new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                ToastUtils.showShort(ContactsContentActivity.this, response.getMessage());
                if (response.getCode() == 0) {
                    // If the profile never loaded, only the server is updated and the shown name
                    // stays as it was.
                    if (contact != null) {
                        contact.setRemark(remark);
                        nameView.setText(displayName());
                    }
                    // A remark change sends the same "add" flag as adding a friend, triggering the
                    // same list refresh.
                    notifyContacts("add");
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(ContactsContentActivity.this, message);
            }
        });
    }

    private void deleteFriend() {
        if (TextUtils.isEmpty(fid)) {
            return;
        }
        AppApi.deleteFriend(userPrefs.getString("uid"), fid, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                ToastUtils.showShort(ContactsContentActivity.this, response.getMessage());
                if (response.getCode() == 0) {
                    // The broadcast goes out before finish so the list refreshes once this screen
                    // closes.
                    notifyContacts("del");
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(ContactsContentActivity.this, message);
            }
        });
    }

    /**
     * 通知通讯录刷新
     */
    private void notifyContacts(String flag) {
        // The flag is "add" or "del", and NewFriendsMsgActivity sends the same action.
        sendBroadcast(new Intent("com.bencheng.contact").putExtra("flag", flag));
    }
}
