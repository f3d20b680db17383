/*
 * Lists the user's friends for the current city in a pull-to-refresh list, so that one can be
 * chosen as a contact card. Tapping a row returns that contact's avatar, name, phone, sex, id and
 * area to the caller as a RESULT_OK intent and finishes. The contacts list is created once and
 * handed to the adapter, and each load refills that same list in place before notifying the
 * adapter.
 */
package com.melritix.benchengsite.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ContactsAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ContactsBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片发送的通讯录
 */

public class ContactCardActivity extends BaseActivity {
    private ListView listView;
    private ContactsAdapter contactsAdapter;
    private List<ContactsBean> contacts;
    private AutoSwipRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_card);
        // The list has to exist before initViews, which builds the adapter on it and reads from it
        // in the click handler.
        contacts = new ArrayList<ContactsBean>();
        initViews();
        loadContacts();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (AutoSwipRefreshLayout) findViewById(R.id.layout);
        refreshLayout.setColorSchemeResources(R.color.holo_list_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });
        contactsAdapter = new ContactsAdapter(this, contacts);
        listView.setAdapter(contactsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extra keys here are what the calling screen reads back from the result
                // intent.
                Intent intent = new Intent();
                intent.putExtra("headStr", contacts.get(position).getHeadsmall());
                intent.putExtra("nameStr", contacts.get(position).getUser_nicename());
                intent.putExtra("phone", contacts.get(position).getMobile());
                intent.putExtra("sex", contacts.get(position).getSex());
                intent.putExtra("uidStr", contacts.get(position).getId());
                intent.putExtra("user_area", contacts.get(position).getUser_area());
                ContactCardActivity.this.setResult(RESULT_OK, intent);
                ContactCardActivity.this.finish();
            }
        });
    }

    private void loadContacts() {
        // If no city is stored, a fixed default city name is used so the request always has a
        // city.
        String city = UserPrefs.getInstance(this).getString("location_city");
        if (TextUtils.isEmpty(city)) {
            city = "定州市";
        }
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getFriendList(userPrefs.getString("uid"), city, new ApiCallback(ContactCardActivity.this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Every branch, including failure and no network, turns off the refresh
                    // spinner; a non-zero code keeps the old list and shows nothing.
                    if (response.getCode() == 0) {
                        // Clearing and refilling keeps the same list object, which the adapter and
                        // click handler already hold, instead of replacing it.
                        contacts.clear();
                        contacts.addAll(JSON.parseArray(response.getData(), ContactsBean.class));
                        contactsAdapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(String message) {
                    refreshLayout.setRefreshing(false);
                    ToastUtils.showShort(ContactCardActivity.this, message);
                }
            });
        } else {
            refreshLayout.setRefreshing(false);
            ToastUtils.showShort(this, "网络异常");
        }
    }
}
