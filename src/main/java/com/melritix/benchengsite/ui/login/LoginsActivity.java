/*
 * Signs a user in with phone and password, phone and SMS code, or a QQ or WeChat authorization.
 * Every route ends in onLoggedIn, which also logs into the Hyphenate chat client and then stores
 * the profile in userPrefs. The two phone routes share loginCallback. The third-party route runs
 * through authListener and thirdLogin, and may open BindPhoneActivity instead. The codeLogin flag,
 * toggled by tv_switch, decides which input is checked and which API is called. After login the
 * screen either finishes or first opens ChooseTagActivity, keeping the mobile in a field so
 * onActivityResult can bind the chosen work type.
 */
package com.melritix.benchengsite.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.LoginBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.widget.AccountManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录: 密码登录, 验证码登录, QQ和微信登录(未绑定的先绑定手机号)
 */
public class LoginsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes tell the two child screens apart in onActivityResult; only REQUEST_CHOOSE_TAG
     * relies on the mobile field being set before it is started.
     */
    private static final int REQUEST_BIND_PHONE = 1;
    private static final int REQUEST_CHOOSE_TAG = 2;
    /** 聊天服务的密码, 与绑定手机号时的相同 */
    private static final String IM_PASSWORD = "IM_PASSWORD_PLACEHOLDER";

    private EditText phoneEdit;//手机号
    private EditText passwordEdit;//密码
    private EditText codeEdit;//验证码
    private LinearLayout passwordLayout;
    private LinearLayout codeLayout;
    private Button codeButton;//获取验证码
    private TextView switchText;//切换登录方式
    /** 是否验证码登录 */
    private boolean codeLogin;
    /**
     * Seconds left before the code button is clickable again: set to 60 on a successful send and
     * lowered by one on each countdownRunnable tick.
     */
    private int countdown;
    /**
     * Created together with the activity, so countdownRunnable runs on the UI thread and may
     * update codeButton; onDestroy removes pending ticks.
     */
    private Handler handler = new Handler();
    /** 登录的手机号, 选择行业时用 */
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initViews();
    }

    /**
     * Routes the code button, mode switch, login button and both social icons to this activity's
     * onClick.
     */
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
        findViewById(R.id.iv_qq).setOnClickListener(this);
        findViewById(R.id.iv_wx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_switch:
                // The flag and both layouts flip together, so exactly one input row is visible.
                // The label names the mode the user would switch to: in code mode it reads 密码登录.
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
            case R.id.iv_qq:
                // Asks the social SDK for the QQ profile; the result arrives later in
                // authListener.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.iv_wx:
                // Same call for WeChat; authListener turns any platform other than QQ into type 2.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
        }
    }

    /**
     * 发送验证码, 60秒后可重发
     */
    private void sendCode() {
        // Checks the phone and network, then requests an SMS. The server message is shown whatever
        // the code, and only code 0 starts the 60-second lockout.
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
                        // Disabling clicks before the first tick blocks a second request while the
                        // countdown runs; countdownRunnable re-enables the button at zero.
                        codeButton.setClickable(false);
                        // post runs the first tick at once, so the button shows 60s right away.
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

    /**
     * Reschedules itself every second. Starting from 60 it shows 60s, 59s, … 1s, then on the 61st
     * run, with countdown at 0, it restores the label and clickability, about 60 seconds after the
     * send.
     */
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
        // All three fields are read whatever the mode, but only the one the current mode uses is
        // checked, so leftover password text is ignored in code mode.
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
            // loginCallback dismisses this dialog on success and on failure.
            showLoading("正在登录...");
            // parseDouble turns stored coordinates that are not numbers into 0, which is sent as
            // is.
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
        // Builds a new callback for each request. Code 0 parses data into LoginBean and continues
        // in onLoggedIn; any other code shows the server message.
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
     * 第三方平台的授权
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // QQ maps to type 1 and every other platform to 2; a key absent from the map passes
            // null on to thirdLogin.
            thirdLogin(platform == SHARE_MEDIA.QQ ? 1 : 2, data.get("openid"), data.get("name"),
                    data.get("iconurl"), data.get("gender"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            ToastUtils.showShort(LoginsActivity.this, "授权失败: " + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.showShort(LoginsActivity.this, "已取消授权");
        }
    };

    /**
     * 第三方登录: 未绑定手机号的账号先去绑定
     */
    private void thirdLogin(final int type, final String openid, final String name, final String headsmall, String sex) {
        // The network is checked before the loading dialog is shown, so an offline attempt never
        // leaves a dialog up.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        showLoading("正在登录...");
        AppApi.thirdPartyLogin(type, openid, headsmall, name, sex, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                dismissLoading();
                if (response.getCode() == 0) {
                    onLoggedIn(JSON.parseObject(response.getData(), LoginBean.class));
                } else if (response.getCode() == -2) {
                    Intent intent = new Intent(LoginsActivity.this, BindPhoneActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("openid", openid);
                    intent.putExtra("name", name);
                    intent.putExtra("headsmall", headsmall);
                    startActivityForResult(intent, REQUEST_BIND_PHONE);
                } else {
                    ToastUtils.showShort(LoginsActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                dismissLoading();
                ToastUtils.showShort(LoginsActivity.this, message);
            }
        });
    }

    /**
     * 登录聊天服务, 保存登录信息; 没有行业的先选择行业, 然后回到登录前的页面
     */
    private void onLoggedIn(final LoginBean bean) {
        // The mobile is saved before the chat login, so it stays stored even if that login fails;
        // the same mobile serves as the chat user name.
        AccountManager.getInstance().saveMobile(bean.getMobile());
        EMClient.getInstance().login(bean.getMobile(), IM_PASSWORD, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The chat callback is moved onto the UI thread before toasts, prefs writes and
                // activity starts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loads local groups and conversations into the chat client once login
                        // succeeds.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        // Profile fields and the logged-in flag are written only after chat login
                        // succeeds.
                        userPrefs.putString("uid", bean.getId());
                        userPrefs.putString("phone", bean.getMobile());
                        userPrefs.putString("name", bean.getUser_nicename());
                        userPrefs.putString("headsmall", bean.getHeadsmall());
                        userPrefs.putString("is_set_pwd", bean.getIs_set_pwd());
                        userPrefs.putString("is_hav_shop", bean.getIs_hav_shop());
                        userPrefs.setLoggedIn(true);
                        ToastUtils.showShort(LoginsActivity.this, "登录成功");
                        // An empty work type sends the user to ChooseTagActivity first. mobile is
                        // kept in a field because onActivityResult needs it for bindWorkType.
                        if (TextUtils.isEmpty(bean.getWork_type())) {
                            mobile = bean.getMobile();
                            startActivityForResult(new Intent(LoginsActivity.this, ChooseTagActivity.class), REQUEST_CHOOSE_TAG);
                        } else {
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The chat error code and message are dropped. The user sees a generic
                        // failure and stays here, and userPrefs is not written.
                        ToastUtils.showShort(LoginsActivity.this, "登录失败");
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A bind result of 1 means BindPhoneActivity already finished the login, so this screen
        // just closes; any other bind result keeps the user here.
        if (requestCode == REQUEST_BIND_PHONE && resultCode == 1) {
            //绑定手机号时已登录
            finish();
        } else if (requestCode == REQUEST_CHOOSE_TAG) {
            // The chosen title is sent only for result 1 with data. The screen finishes right
            // after the call, without waiting for its reply.
            if (resultCode == 1 && data != null) {
                AppApi.bindWorkType(mobile, data.getStringExtra("title"), new ApiCallback(this));
            }
            finish();
        }
    }

    /**
     * Falls back to 0 only for NumberFormatException: "abc" gives 0.0, while "31.2" gives 31.2.
     */
    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the runnable does not touch codeButton after the activity is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
