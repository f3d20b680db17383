/*
 * Publishes a car listing. It checks name, price and phone, then sends every form field through
 * AppApi.submitCompanyInfo, together with province, address, district and coordinates read from
 * userPrefs. The radio group chooses the category code. On server code 0 it returns result code 1
 * with the img, name and url from the response.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

/**
 * 发布车辆(好车/二手车). 成功后返回结果码1, 带分享用的 img、name、url
 */
public class CarPublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only name, pay and phone are checked; the other fields are sent as trimmed text even when
     * empty.
     */
    private EditText nameEdit, levelEdit, displacementEdit, gearboxEdit, mileageEdit, colorEdit, registrationEdit,
            payEdit, placeEdit, phoneEdit, describeEdit;
    private RadioGroup sortGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_publish_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("发布车辆");
        nameEdit = (EditText) findViewById(R.id.et_name);
        levelEdit = (EditText) findViewById(R.id.et_level);
        displacementEdit = (EditText) findViewById(R.id.et_displacement);
        gearboxEdit = (EditText) findViewById(R.id.et_gearbox);
        mileageEdit = (EditText) findViewById(R.id.et_mileage);
        colorEdit = (EditText) findViewById(R.id.et_color);
        registrationEdit = (EditText) findViewById(R.id.et_registration);
        payEdit = (EditText) findViewById(R.id.et_pay);
        placeEdit = (EditText) findViewById(R.id.et_place);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        describeEdit = (EditText) findViewById(R.id.et_describe);
        sortGroup = (RadioGroup) findViewById(R.id.rg_sort);
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the publish button uses this listener, so other ids are ignored.
        if (v.getId() != R.id.btn_publish) {
            return;
        }
        String name = nameEdit.getText().toString().trim();
        String pay = payEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请输入车名");
            return;
        }
        if (TextUtils.isEmpty(pay)) {
            ToastUtils.showShort(this, "请输入价格");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "请输入联系电话");
            return;
        }
        // The network is checked after the fields and before the loading dialog, so an offline tap
        // shows only a toast.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // 5 二手车, 6 好车
        String carType = sortGroup.getCheckedRadioButtonId() == R.id.rb_used ? "5" : "6";
        showLoading("正在发布...");
        // carType is 6 whenever rb_used is not checked, including when nothing is checked. The
        // first argument fixes the submission kind at "4", and location values come from userPrefs
        // rather than from this form.
        AppApi.submitCompanyInfo("4", userPrefs.getString("uid"), name, describeEdit.getText().toString().trim(), carType,
                registrationEdit.getText().toString().trim(), phone, gearboxEdit.getText().toString().trim(), pay, null,
                colorEdit.getText().toString().trim(), mileageEdit.getText().toString().trim(),
                displacementEdit.getText().toString().trim(), levelEdit.getText().toString().trim(),
                placeEdit.getText().toString().trim(), userPrefs.getString("Province"), userPrefs.getString("LocationAddress"),
                userPrefs.getString("District"), userPrefs.getString("latitude"), userPrefs.getString("longitude"),
                new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        dismissLoading();
                        ToastUtils.showShort(CarPublishActivity.this, response.getMessage());
                        if (response.getCode() == 0) {
                            // Parses data as a JSON object; a missing img, name or url key gives a
                            // null extra.
                            JSONObject data = JSON.parseObject(response.getData());
                            // The result code is the literal 1, not RESULT_OK (-1), so the caller
                            // must test for 1.
                            setResult(1, new Intent().putExtra("img", data.getString("img"))
                                    .putExtra("name", data.getString("name")).putExtra("url", data.getString("url")));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        // Dismissed here too, so a network failure does not leave the dialog up.
                        dismissLoading();
                        ToastUtils.showShort(CarPublishActivity.this, message);
                    }
                });
    }
}
