/*
 * Publishes a housing listing for sale (type 0) or for rent (any other type), with the type taken
 * from the type extra. onCreate hides the new/old choice and the sale-only block for rentals.
 * onClick checks title, price and phone, works out a category code, and sends the form through
 * AppApi.submitTalentWithImages together with location values from userPrefs. On server code 0 it
 * returns result code 1 with the img, name and url from the response.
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
 * 发布房屋: type 0 出售(新房/二手房), 1 出租. 成功后返回结果码1, 带分享用的 img、name、url
 */
public class HousesPublishActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit, payEdit, floorSpaceEdit, placeEdit, plotEdit, orientationEdit, phoneEdit, describeEdit,
            decorationEdit, propertyYearsEdit, yearBuiltEdit;
    private RadioGroup sortGroup;
    /**
     * 0 means sale and any other value means rent; a missing extra defaults to 0, so sale.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.houses_publish_layout);
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 0 ? "发布房屋出售" : "发布房屋出租");
        nameEdit = (EditText) findViewById(R.id.et_name);
        payEdit = (EditText) findViewById(R.id.et_pay);
        floorSpaceEdit = (EditText) findViewById(R.id.et_floor_space);
        placeEdit = (EditText) findViewById(R.id.et_place);
        plotEdit = (EditText) findViewById(R.id.et_plot);
        orientationEdit = (EditText) findViewById(R.id.et_orientation);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        describeEdit = (EditText) findViewById(R.id.et_describe);
        decorationEdit = (EditText) findViewById(R.id.et_decoration);
        propertyYearsEdit = (EditText) findViewById(R.id.et_property_years);
        yearBuiltEdit = (EditText) findViewById(R.id.et_year_built);
        sortGroup = (RadioGroup) findViewById(R.id.rg_sort);
        // The hidden sale-only fields are still read and sent in onClick with whatever text they
        // hold.
        if (type != 0) {
            // 出租没有新旧、装修、产权和建筑年代
            sortGroup.setVisibility(View.GONE);
            findViewById(R.id.ll_sale).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_publish) {
            return;
        }
        String name = nameEdit.getText().toString().trim();
        String pay = payEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请输入标题");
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
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // 7 出租, 8 新房, 9 二手房
        String houseType = type != 0 ? "7" : sortGroup.getCheckedRadioButtonId() == R.id.rb_old ? "9" : "8";
        // houseType is 7 for any non-zero type. For sale, rb_old gives 9 and anything else,
        // including no selection, gives 8, so type 1 with rb_old checked still yields 7.
        String place = placeEdit.getText().toString().trim();
        showLoading("正在发布...");
        // The submission kind is fixed at "3". place is sent twice, in the address slot and again
        // as the last form field, and the location comes from userPrefs.
        AppApi.submitTalentWithImages("3", userPrefs.getString("uid"), orientationEdit.getText().toString().trim(), houseType,
                pay, place, plotEdit.getText().toString().trim(), phone, name, null, userPrefs.getString("Province"),
                userPrefs.getString("LocationAddress"), userPrefs.getString("District"), userPrefs.getString("latitude"),
                userPrefs.getString("longitude"), floorSpaceEdit.getText().toString().trim(),
                decorationEdit.getText().toString().trim(), propertyYearsEdit.getText().toString().trim(),
                yearBuiltEdit.getText().toString().trim(), describeEdit.getText().toString().trim(), place,
                new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        dismissLoading();
                        ToastUtils.showShort(HousesPublishActivity.this, response.getMessage());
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
                        ToastUtils.showShort(HousesPublishActivity.this, message);
                    }
                });
    }
}
