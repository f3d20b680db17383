/*
 * Shows the user's saved addresses, fetched from the server, in a list that the user can edit,
 * delete from and add to. A tap opens the edit screen with the tapped entry, and a long press asks
 * for confirmation before a server delete. The add row opens the add screen. Edit and add both use
 * request code 1, so a RESULT_OK return from either makes onActivityResult reload the list. When
 * the fetch returns a non-zero code, the list is emptied and the add screen opens on its own.
 */
package com.melritix.benchengsite.ui.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.AddressAdapter;
import com.melritix.benchengsite.adapter.MyAdressBeen;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理界面
 */

public class MyAdressActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout addAddressLayout;
    private ListView adressListView;
    private AddressAdapter adapter;
    /**
     * The adapter receives this same list instance, so every reload clears and refills it in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<MyAdressBeen> addresses= new ArrayList<>();
    private UserPrefs userSession;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.my_adress_layout);
        initViews();
        loadAddresses();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        // userSession must be set before loadAddresses reads "uid" from it, which is why onCreate
        // calls initViews first.
        userSession = UserPrefs.getInstance(this);
        addAddressLayout = (LinearLayout) findViewById(R.id.ll_new_add);
        adressListView = (ListView) findViewById(R.id.lv_my_adress);
        adressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyAdressActivity.this,ModifyAdressActivity.class);
                // Passes the tapped entry as a Serializable extra together with type "1"; the cast
                // fails at runtime if MyAdressBeen is not Serializable.
                intent.putExtra("MyAdress",(Serializable) addresses.get(position));
                intent.putExtra("type","1");
                // Request code 1 is shared with the add screen, so onActivityResult handles both
                // the same way.
                startActivityForResult(intent, 1);
            }
        });
        adressListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyAdressActivity.this);
                builder.setTitle("提示");
                builder.setMessage("是否确认删除?");
                builder.setPositiveButton("确定", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                         // Reads the id from the entry at the captured position when the user
                         // confirms, not when the dialog was opened.
                         deleteAddress(addresses.get(position).getAddress_id());
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton("取消", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                // Returning true consumes the long press, so the normal item click does not also
                // open the edit screen.
                return true;
            }
        });
        addAddressLayout.setOnClickListener(this);
        adapter = new AddressAdapter(this,addresses);
        adressListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_add:
               //打开新增地址对话框
                startActivityForResult(new Intent(MyAdressActivity.this,AddressDialogActivity.class), 1);
                break;
        }
    }

    public void loadAddresses() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getUserAddress(userSession.getString("uid"), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        // Code 0 replaces the whole list with the parsed data array.
                        addresses.clear();
                        addresses.addAll(JSON.parseArray(response.getData(), MyAdressBeen.class));
                        adapter.notifyDataSetChanged();
                    } else {
                        addresses.clear();
                        adapter.notifyDataSetChanged();
                        // Any non-zero code leaves an empty list and opens the add screen with
                        // request code 1, so a successful add reloads this list.
                        startActivityForResult(new Intent(MyAdressActivity.this,AddressDialogActivity.class), 1);
                    }
                }
            });
        } else {
            // When offline, no request is sent and the list keeps its current contents.
            ToastUtils.showShort(this, "网络不可用");
        }
    }

    public void deleteAddress(String id) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.deleteAddress(userSession.getString("uid"),id, new
                    ApiCallback(this) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            if (response.getCode() == 0) {
                                ToastUtils.showShort(MyAdressActivity.this, response.getMessage());
                                // After a successful delete, the whole list is fetched again
                                // instead of removing one row locally.
                                loadAddresses();
                            } else {
                                ToastUtils.showShort(MyAdressActivity.this, response.getMessage());
                            }
                        }
                    });
        } else {
            ToastUtils.showShort(this, "网络不可用");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // Only request code 1 with RESULT_OK reloads; a cancelled edit or add leaves the list as
        // it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadAddresses();
        }
    }
}
