/*
 * Edits a shop's name, phone and description for the shop id passed in the shop_id extra,
 * prefilling name and description from userPrefs. save checks the name and network, then calls
 * AppApi.editShop with the remaining slots fixed. RESULT_OK is set only on server code 0.
 */
package com.melritix.benchengsite.ui.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

/**
 * 修改店铺名称、介绍、电话 (extra shop_id); 成功后 RESULT_OK
 */
public class ChangeShopActivity extends BaseActivity {

    private EditText nameEdit, descEdit, phoneEdit;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_shop);
        // getStringExtra gives null when shop_id is absent, and that null is passed on to
        // editShop.
        shopId = getIntent().getStringExtra("shop_id");
        nameEdit = (EditText) findViewById(R.id.et_dpmc);
        descEdit = (EditText) findViewById(R.id.et_dpjs);
        // The phone field gets no prefill, unlike name and description, so saving without typing
        // sends an empty phone.
        phoneEdit = (EditText) findViewById(R.id.phone);
        nameEdit.setText(userPrefs.getString("shop_name"));
        descEdit.setText(userPrefs.getString("shop_desc"));
        findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        // Only the name is required; description and phone may be empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请输入店铺名称");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        AppApi.editShop(shopId, userPrefs.getString("uid"), "", "", name, phoneEdit.getText().toString().trim(),
                descEdit.getText().toString().trim(), null, "", "", "", "", "", "", new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        // The server message is shown for every reply, and the screen stays open
                        // unless the code is 0.
                        ToastUtils.showShort(ChangeShopActivity.this, response.getMessage());
                        if (response.getCode() == 0) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showShort(ChangeShopActivity.this, message);
                    }
                });
    }
}
