/*
 * Publishes a talent profile. Name, desired job and phone are required, sex and education come
 * from two radio groups as numeric strings, and the location fields come from userPrefs. On a zero
 * reply code it returns RESULT_OK with the new record's id under resume, plus img, name and url.
 * The recruit, goods and service screens return code 1 instead, so callers must check for
 * RESULT_OK here.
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
 * 发布人才信息(简历). 成功后返回 RESULT_OK, 带 resume(人才信息id) 和分享用的 img、name、url
 */
public class TalentPublishActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameEdit, jobEdit, payEdit, phoneEdit, majorEdit, birthEdit, schoolEdit, describeEdit;
    private RadioGroup sexGroup, educationGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talent_publish_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("发布人才信息");
        nameEdit = (EditText) findViewById(R.id.et_name);
        jobEdit = (EditText) findViewById(R.id.et_job);
        payEdit = (EditText) findViewById(R.id.et_pay);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        majorEdit = (EditText) findViewById(R.id.et_major);
        birthEdit = (EditText) findViewById(R.id.et_birth);
        schoolEdit = (EditText) findViewById(R.id.et_school);
        describeEdit = (EditText) findViewById(R.id.et_describe);
        sexGroup = (RadioGroup) findViewById(R.id.rg_sex);
        // The order of the buttons inside educationGroup defines the education codes sent to the
        // server.
        educationGroup = (RadioGroup) findViewById(R.id.rg_education);
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_publish) {
            return;
        }
        String name = nameEdit.getText().toString().trim();
        String job = jobEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        // Checks run in the order name, job, phone, and stop at the first empty field.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort(this, "请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(job)) {
            ToastUtils.showShort(this, "请输入期望工作");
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
        // Only the female button gives "2"; male or no selection at all gives "1".
        String sex = sexGroup.getCheckedRadioButtonId() == R.id.rb_female ? "2" : "1";
        // The code is the checked button's child index plus one, so the third child gives "3".
        // With nothing checked the id is -1, findViewById returns null and indexOfChild returns
        // -1, so "0" is sent. Any non-button child placed before the buttons shifts every code.
        String education = String.valueOf(educationGroup.indexOfChild(findViewById(educationGroup.getCheckedRadioButtonId())) + 1);
        showLoading("正在发布...");
        // Birth date, major and school are sent as typed, with no format check, and the stored
        // LocationAddress fills two argument slots.
        AppApi.submitTalentWithPhoto("1", userPrefs.getString("uid"), sex, education, majorEdit.getText().toString().trim(),
                birthEdit.getText().toString().trim(), "", phone, "", job, null, name, "",
                payEdit.getText().toString().trim(), userPrefs.getString("Province"), userPrefs.getString("LocationAddress"),
                userPrefs.getString("District"), userPrefs.getString("latitude"), userPrefs.getString("longitude"),
                describeEdit.getText().toString().trim(), "", "", "", "", userPrefs.getString("LocationAddress"),
                schoolEdit.getText().toString().trim(), new ApiCallback(this) {
                    @Override
                    public void onSuccess(ApiResponse response) {
                        dismissLoading();
                        ToastUtils.showShort(TalentPublishActivity.this, response.getMessage());
                        if (response.getCode() == 0) {
                            JSONObject data = JSON.parseObject(response.getData());
                            Intent result = new Intent();
                            // The server's id for the new record is returned under the key resume.
                            result.putExtra("resume", data.getString("id"));
                            result.putExtra("img", data.getString("img"));
                            result.putExtra("name", data.getString("name"));
                            result.putExtra("url", data.getString("url"));
                            setResult(RESULT_OK, result);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissLoading();
                        ToastUtils.showShort(TalentPublishActivity.this, message);
                    }
                });
    }
}
