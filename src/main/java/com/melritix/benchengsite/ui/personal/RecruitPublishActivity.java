/*
 * Publishes either a job posting or a job-seeking entry, chosen by the type extra: 0 or a missing
 * extra gives the posting, any other value gives the seeking form. The type sets the screen title,
 * the prompt for the first field and the category code sent to the server. After checking the
 * three required fields and the network, it sends the form with the location stored in userPrefs.
 * On a zero reply code it returns img, name and url with result code 1.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * 发布招聘(type 0)或求职(type 1). 成功后返回结果码1, 带分享用的 img、name、url
 */
public class RecruitPublishActivity extends BaseActivity implements View.OnClickListener {

    private EditText titleEdit, jobEdit, payEdit, nameEdit, phoneEdit, workPlaceEdit, describeEdit;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recruit_publish_layout);
        // Any value other than 0 is treated as job seeking.
        type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 0 ? "发布招聘" : "发布求职");
        // The first field is the et_company view; it holds the company name for a posting and a
        // title for a seeking entry.
        titleEdit = (EditText) findViewById(R.id.et_company);
        jobEdit = (EditText) findViewById(R.id.et_job);
        payEdit = (EditText) findViewById(R.id.et_pay);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        workPlaceEdit = (EditText) findViewById(R.id.et_work_place);
        describeEdit = (EditText) findViewById(R.id.et_describe);
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view wired to this listener are ignored.
        if (v.getId() != R.id.btn_publish) {
            return;
        }
        String title = titleEdit.getText().toString().trim();
        String job = jobEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Title, job and phone are required and are checked in that order, so only the first
        // missing one is reported.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort(this, type == 0 ? "请输入公司名称" : "请输入标题");
            return;
        }
        if (TextUtils.isEmpty(job)) {
            ToastUtils.showShort(this, "请输入职位");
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
        String workPlace = workPlaceEdit.getText().toString().trim();
        showLoading("正在发布...");
        // Province, address, district and coordinates come from userPrefs, not from the form. The
        // stored address and the typed work place are each sent in two argument slots.
        AppApi.submitTalentBrief("2", userPrefs.getString("uid"), type == 0 ? "11" : "12", title, job,
                payEdit.getText().toString().trim(), userPrefs.getString("LocationAddress"), phone,
                nameEdit.getText().toString().trim(), describeEdit.getText().toString().trim(),
                userPrefs.getString("Province"), userPrefs.getString("LocationAddress"), userPrefs.getString("District"),
                userPrefs.getString("latitude"), userPrefs.getString("longitude"), "", workPlace, workPlace,
                new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        dismissLoading();
                        ToastUtils.showShort(RecruitPublishActivity.this, response.getMessage());
                        if (response.getCode() == 0) {
                            JSONObject data = JSON.parseObject(response.getData());
                            setResult(1, new Intent().putExtra("img", data.getString("img"))
                                    .putExtra("name", data.getString("name")).putExtra("url", data.getString("url")));
                            // Only a zero code closes the screen; on any other code the form stays
                            // filled.
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissLoading();
                        ToastUtils.showShort(RecruitPublishActivity.this, message);
                    }
                });
    }
}
