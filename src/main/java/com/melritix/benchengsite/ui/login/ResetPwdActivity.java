/*
 * Lets a user reset a password by phone: one button asks the server to send a verification code to
 * the entered number, and the other checks four fields and submits them. After a successful code
 * request, countdownRunnable is reposted on the shared handler once a second. It relabels the send
 * button and keeps it unclickable until the count runs out. The reset response decides the
 * outcome: on failure the screen stays open and shows the server message, and on success it shows
 * a toast and closes.
 */
package com.melritix.benchengsite.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.application.App;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.chat.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity {
    /**
     * Holds this screen so the anonymous listeners and callbacks can pass it as their context;
     * onCreate sets it before initViews installs the listeners.
     */
    private ResetPwdActivity activity = null;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private Button sendCodeButton;
    private Button confirmButton;

    /**
     * Filled from the edit fields on each button click, so they always hold the values from the
     * most recent click.
     */
    private String phone;
    private String code;
    private String password;
    private String confirmPassword;

    /**
     * Seconds left before the send button is re-enabled; a successful send resets it to 60 and
     * countdownRunnable lowers it.
     */
    int countdown = 60;
    /**
     * Created with the activity, so it uses the thread that builds the activity and
     * countdownRunnable can touch views directly.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        activity = this;

        initViews();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        passwordEdit = (EditText) findViewById(R.id.edit_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.edit_password2);
        sendCodeButton = (Button) findViewById(R.id.btn_send);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a number made only of spaces counts as empty and never reaches
                // sendVerifyCode.
                phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(activity, "请输入手机号");
                } else {
                    sendVerifyCode(phone);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = phoneEdit.getText().toString().trim();
                code = codeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                confirmPassword = confirmPasswordEdit.getText().toString().trim();
                // The checks run in order, so only the first failing field gets a toast. Both
                // passwords are trimmed before they are compared, so "abc " and "abc" match.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(activity, "请输入手机号");
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(activity, "请输入验证码");
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort(activity, "请输入密码");
                } else if (TextUtils.isEmpty(confirmPassword)) {
                    ToastUtils.showShort(activity, "请输入确认密码");
                } else if (!password.equals(confirmPassword)) {
                    ToastUtils.showShort(activity, "两次密码不一致");
                } else {
                    // Besides the four field values, the request carries the uid read from
                    // userPrefs.
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", userPrefs.getString("uid"));
                    params.put("mobile", phone);
                    params.put("code", code);
                    params.put("password", password);
                    params.put("con_password", confirmPassword);
                    submitReset(params);
                }
            }
        });
    }

    private void sendVerifyCode(String phone) {
        if (!NetworkUtil.isNetworkAvailable(App.getApp())) {
            ToastUtils.showShort(this, "网络异常");
        } else {
            AppApi.sendShortMessage(phone, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    ToastUtils.showShort(activity, response.getMessage());
                    //发送成功才开始倒计时, 失败时可以改号重发
                    if (response.getCode() == 0) {
                        countdown = 60;
                        // The first tick comes one second later and lowers 60 to 59, so the button
                        // first reads "(59s)".
                        handler.postDelayed(countdownRunnable, 1000);
                    }
                }
            });
        }
    }

    private void submitReset(Map<String, String> params) {
        if (!NetworkUtil.isNetworkAvailable(App.getApp())) {
            ToastUtils.showShort(this, "网络异常");
        } else {
            AppApi.bindPassword(params, new ApiCallback(activity) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // A non-zero code keeps the screen open with the inputs intact so the user can
                    // correct them and retry.
                    if (response.getCode() != 0) {
                        ToastUtils.showShort(activity, response.getMessage());
                        return;
                    }
                    ToastUtils.showShort(activity, "重置成功");
                    finish();
                }
            });
        }
    }

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace from 60: ticks 1 to 59 show 59s down to 1s and repost themselves; tick 60
            // reaches 0 and restores the label and clickability, about 60 seconds after the send
            // succeeded.
            countdown--;
            if (countdown > 0) {
                sendCodeButton.setText("重新获取(" + countdown + "s)");
                handler.postDelayed(countdownRunnable, 1000);
                sendCodeButton.setClickable(false);
            } else {
                sendCodeButton.setText("获取验证码");
                sendCodeButton.setClickable(true);
            }
        }
    };

    /**
     * Finishes the activity whatever view is passed in.
     */
    public void onClick(View view) {
        finish();
    }
}
