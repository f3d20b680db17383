/*
 * Collects a title and content, validates both, then posts them either as a news item or as an
 * entry in the column given by the type extra. Both paths share one callback; on code 0 it parses
 * the response data and returns result code 1 with the img, name and url values, then closes.
 * Location values come from the user's stored preferences.
 */
package com.melritix.benchengsite.ui.information;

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
 * 发布信息: 栏目(type 为栏目id)里的一条, isNews 时为便民信息. 成功后返回结果码1, 带分享用的 img、name、url
 */
public class PublishActivity extends BaseActivity implements View.OnClickListener {

    private EditText titleEdit;
    private EditText contentEdit;
    /**
     * The column id, passed as the first argument of submitResumeWithZy.
     */
    private String type;
    /**
     * The intent title serves as the screen heading and is also sent with column entries.
     */
    private String title;
    private boolean isNews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publish_layout);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        isNews = getIntent().getBooleanExtra("isNews", false);
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? "发布信息" : title);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_publish) {
            return;
        }
        // Both fields are trimmed, so input made only of whitespace fails the checks below.
        String newTitle = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newTitle)) {
            ToastUtils.showShort(this, "请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, "请输入内容");
            return;
        }
        // Title, content and network are checked in that order, all before the loading dialog
        // appears.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        ApiCallback callback = new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // The dialog is dismissed on both success and failure.
                dismissLoading();
                ToastUtils.showShort(PublishActivity.this, response.getMessage());
                if (response.getCode() == 0) {
                    JSONObject data = JSON.parseObject(response.getData());
                    // Result code 1 is used rather than RESULT_OK; the caller receives the img,
                    // name and url values.
                    setResult(1, new Intent().putExtra("img", data.getString("img"))
                            .putExtra("name", data.getString("name")).putExtra("url", data.getString("url")));
                    finish();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                ToastUtils.showShort(PublishActivity.this, message);
            }
        };
        // The loading dialog is shown just before either request starts.
        showLoading("正在发布...");
        if (isNews) {
            // The image argument is null on this path, with province, location address and
            // district from prefs.
            AppApi.addNews(userPrefs.getString("uid"), newTitle, content, null, userPrefs.getString("Province"),
                    userPrefs.getString("LocationAddress"), userPrefs.getString("District"), callback);
        } else {
            // Sends the typed title and the intent title separately, along with coordinates from
            // prefs; LocationAddress is passed twice.
            AppApi.submitResumeWithZy(type, userPrefs.getString("uid"), content, title, null, newTitle,
                    userPrefs.getString("Province"), userPrefs.getString("LocationAddress"), userPrefs.getString("District"),
                    userPrefs.getString("latitude"), userPrefs.getString("longitude"), "",
                    userPrefs.getString("LocationAddress"), callback);
        }
    }
}
