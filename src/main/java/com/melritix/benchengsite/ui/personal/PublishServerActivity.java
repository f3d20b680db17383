/*
 * Publishes a service listing under a service type chosen from a spinner. onCreate wires the
 * spinner to termNames and fetches the type list, storing each entry's term_id and name in termIds
 * and termNames at the same index. Publishing checks the type and the name, then sends the form
 * together with the user's stored area. On a zero reply code it parses the reply into a
 * ShopServerBean and returns its image, name and share URL with result code 1.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ShopServerBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布服务: 成功后把图片、名称、分享链接返回给调用者(结果码 1)
 */
public class PublishServerActivity extends BaseActivity {

    private Spinner typeSpinner;
    private EditText nameEdit, priceEdit, rangeEdit, companyEdit, addressEdit, describeEdit;
    /**
     * Runs parallel to termNames: the spinner position picks both the name shown and the id that
     * is sent.
     */
    private List<String> termIds = new ArrayList<String>();
    private List<String> termNames = new ArrayList<String>();
    private ArrayAdapter<String> typeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_server);
        typeSpinner = (Spinner) findViewById(R.id.sp_type);
        nameEdit = (EditText) findViewById(R.id.et_name);
        priceEdit = (EditText) findViewById(R.id.et_price);
        rangeEdit = (EditText) findViewById(R.id.et_range);
        companyEdit = (EditText) findViewById(R.id.et_company);
        addressEdit = (EditText) findViewById(R.id.et_address);
        describeEdit = (EditText) findViewById(R.id.et_describe);
        // The adapter is built over termNames itself, so loadServiceTypes refills that list in
        // place and then notifies the adapter.
        typeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, termNames);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        loadServiceTypes();
    }

    /**
     * 服务分类
     */
    private void loadServiceTypes() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        AppApi.fetchSellingClassify(new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    // The reply data is an object whose list array holds the types, each one
                    // carrying term_id and name.
                    JSONArray list = JSON.parseObject(response.getData()).getJSONArray("list");
                    termIds.clear();
                    termNames.clear();
                    // If list is missing, both lists stay empty after the clears above and the
                    // spinner shows nothing.
                    for (int i = 0; list != null && i < list.size(); i++) {
                        JSONObject term = list.getJSONObject(i);
                        termIds.add(term.getString("term_id"));
                        termNames.add(term.getString("name"));
                    }
                    typeAdapter.notifyDataSetChanged();
                } else {
                    // Any non-zero code just shows the server message, and the types loaded
                    // earlier stay in place.
                    ToastUtils.showShort(PublishServerActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(PublishServerActivity.this, message);
            }
        });
    }

    /**
     * 发布
     */
    private void publish() {
        String name = nameEdit.getText().toString().trim();
        int position = typeSpinner.getSelectedItemPosition();
        // Position -1 from an empty spinner fails this check, as does any position beyond the
        // loaded ids.
        if (position < 0 || position >= termIds.size()) {
            ToastUtils.showShort(this, "请选择服务分类");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请输入服务名称");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        showLoading("正在发布...");
        // Only the type id and the name are required, and the other form fields are sent trimmed
        // and may be empty. The area value comes from userPrefs, not from the form.
        AppApi.addServiceListing(userPrefs.getString("uid"), termIds.get(position), name,
                describeEdit.getText().toString().trim(), null, addressEdit.getText().toString().trim(),
                priceEdit.getText().toString().trim(), companyEdit.getText().toString().trim(),
                rangeEdit.getText().toString().trim(), "", userPrefs.getString("area"), "", null, null,
                new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        dismissLoading();
                        ToastUtils.showShort(PublishServerActivity.this, response.getMessage());
                        // Only a zero code closes the screen; otherwise the form stays filled for
                        // another try.
                        if (response.getCode() == 0) {
                            ShopServerBean service = JSON.parseObject(response.getData(), ShopServerBean.class);
                            Intent data = new Intent();
                            data.putExtra("img", service.getImg());
                            data.putExtra("name", service.getName());
                            data.putExtra("url", service.getShare_url());
                            // Result code 1, not RESULT_OK, tells the caller that a listing was
                            // created.
                            setResult(1, data);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissLoading();
                        ToastUtils.showShort(PublishServerActivity.this, message);
                    }
                });
    }
}
