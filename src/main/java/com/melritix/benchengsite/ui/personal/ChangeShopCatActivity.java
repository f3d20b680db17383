/*
 * Adds a shop category under the type passed in the type extra, for the stored uid. The button
 * trims the name; addCategory then checks it and the network, and the screen closes only on server
 * code 0, with no result set.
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
 * 添加店铺分类 (extra type: 分类类型)
 */
public class ChangeShopCatActivity extends BaseActivity {

    private EditText nameEdit;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_shop_cat);
        // Defaults to 0 when the extra is absent; it is sent as a decimal string, so 2 becomes
        // "2".
        type = getIntent().getIntExtra("type", 0);
        nameEdit = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCategory(nameEdit.getText().toString().trim());
            }
        });
    }

    private void addCategory(String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请输入分类名称");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        AppApi.addShopCategory(userPrefs.getString("uid"), String.valueOf(type), name, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // Shows the server message on every reply; a non-zero code keeps the screen open
                // for another try.
                ToastUtils.showShort(ChangeShopCatActivity.this, response.getMessage());
                if (response.getCode() == 0) {
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(ChangeShopCatActivity.this, message);
            }
        });
    }
}
