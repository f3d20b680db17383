package com.melritix.benchengsite.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.LoginBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

/**
 * 登录: 密码登录和验证码登录
 */
public class LoginsActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;//手机号
    private EditText passwordEdit;//密码
    private EditText codeEdit;//验证码
    private LinearLayout passwordLayout;
    private LinearLayout codeLayout;
    private Button codeButton;//获取验证码
    private TextView switchText;//切换登录方式
    /** 是否验证码登录 */
    private boolean codeLogin;
    private int countdown;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initViews();
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_password);
        codeLayout = (LinearLayout) findViewById(R.id.ll_code);
        codeButton = (Button) findViewById(R.id.btn_code);
        switchText = (TextView) findViewById(R.id.tv_switch);
        codeButton.setOnClickListener(this);
        switchText.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_switch:
                codeLogin = !codeLogin;
                passwordLayout.setVisibility(codeLogin ? View.GONE : View.VISIBLE);
                codeLayout.setVisibility(codeLogin ? View.VISIBLE : View.GONE);
                switchText.setText(codeLogin ? "密码登录" : "验证码登录");
                break;
            case R.id.btn_code:
                sendCode();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    /**
     * 发送验证码, 60秒后可重发
     */
    private void sendCode() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "请输入手机号");
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
        } else {
            AppApi.sendShortMessage(phone, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    ToastUtils.showShort(LoginsActivity.this, response.getMessage());
                    if (response.getCode() == 0) {
                        countdown = 60;
                        codeButton.setClickable(false);
                        handler.post(countdownRunnable);
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.showShort(LoginsActivity.this, message);
                }
            });
        }
    }

    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                codeButton.setText(countdown + "s");
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                codeButton.setText("获取验证码");
                codeButton.setClickable(true);
            }
        }
    };

    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(this, "请输入手机号");
        } else if (!codeLogin && TextUtils.isEmpty(password)) {
            ToastUtils.showShort(this, "请输入密码");
        } else if (codeLogin && TextUtils.isEmpty(code)) {
            ToastUtils.showShort(this, "请输入验证码");
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
        } else {
            showLoading("正在登录...");
            double lat = parseDouble(userPrefs.getString("latitude"));
            double lng = parseDouble(userPrefs.getString("longitude"));
            if (codeLogin) {
                AppApi.loginWithMobileCode(phone, code, lat, lng, loginCallback());
            } else {
                AppApi.loginWithPassword(phone, password, lat, lng, loginCallback());
            }
        }
    }

    /**
     * 两种登录的回调
     */
    private ApiCallback loginCallback() {
        return new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                if (response.getCode() == 0) {
                    onLoggedIn(JSON.parseObject(response.getData(), LoginBean.class));
                } else {
                    ToastUtils.showShort(LoginsActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                ToastUtils.showShort(LoginsActivity.this, message);
            }
        };
    }

    /**
     * 保存登录信息, 回到登录前的页面
     */
    private void onLoggedIn(LoginBean bean) {
        userPrefs.putString("uid", bean.getId());
        userPrefs.putString("phone", bean.getMobile());
        userPrefs.putString("name", bean.getUser_nicename());
        userPrefs.putString("headsmall", bean.getHeadsmall());
        userPrefs.setLoggedIn(true);
        ToastUtils.showShort(this, "登录成功");
        finish();
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
