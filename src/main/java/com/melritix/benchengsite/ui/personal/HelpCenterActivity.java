/*
 * Collects written feedback from the user and posts it to the server under the stored uid. The
 * button handler checks that the input is non-empty before calling submitFeedback, which sends the
 * text. When the server accepts it with code 0, the activity shows the server's message and
 * closes.
 */
package com.melritix.benchengsite.ui.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.view.ProgressWebView;

public class HelpCenterActivity extends BaseActivity {

    private ProgressWebView webView;
    //提交反馈
    private TextView postButton;
    private EditText feedbackInput;
    private UserPrefs userPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_cneter);
        // userPrefs is set before initViews wires the button, so it is ready whenever
        // submitFeedback reads the uid.
        userPrefs = UserPrefs.getInstance(HelpCenterActivity.this);
        initViews();
    }

    private void initViews() {
        postButton = (TextView) findViewById(R.id.post_bzfk);
        feedbackInput = (EditText) findViewById(R.id.et_fankui);
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input is stopped here with a prompt, so no request is sent.
                if (StringUtil.isEmpty(feedbackInput.getText().toString()))
                {
                    ToastUtils.showShort(HelpCenterActivity.this, "请输入您要反馈的信息");
                }
                else {
                    submitFeedback();
                }
            }
        });
    }

    private void submitFeedback() {
        if (NetworkUtil.isNetworkAvailable(HelpCenterActivity.this)) {
            AppApi.feedback(userPrefs.getString("uid"), feedbackInput.getText().toString(), new ApiCallback(HelpCenterActivity.this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Only code 0 closes the screen. Any other code leaves it open with the typed
                    // text intact and shows no message.
                    if (response.getCode() == 0) {
                        ToastUtils.showShort(HelpCenterActivity.this,response.getMessage());
                        HelpCenterActivity.this.finish();
                    }
                }

                @Override
                public void onFailure(String msg) {
                   ToastUtils.showShort(HelpCenterActivity.this, msg);
                }
            });
        } else {
            ToastUtils.showShort(HelpCenterActivity.this, "网络异常");
        }
    }
}
