/*
 * Tops up the user's wallet through Alipay or WeChat Pay. onClick checks the amount and picks the
 * channel, and recharge asks the server to create a recharge order. For Alipay it builds and signs
 * the order string locally, runs the blocking pay call on a worker thread, and gets the result
 * back through payHandler. For WeChat it hands the order to WxPayHelper, and only the Alipay path
 * reports its outcome here.
 */
package com.melritix.benchengsite.ui.personal;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.alpay.AliPayResult;
import com.melritix.benchengsite.alpay.util.AliPayUtil;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.AliPayBeen;
import com.melritix.benchengsite.bean.WXPayBeen;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.PayConfig;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.wxpay.WxPayHelper;

import java.util.Map;

/**
 * 钱包充值: 支付宝(pay_type 1) 或 微信(pay_type 2)
 */
public class PayMoneryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags Alipay results in payHandler's messages.
     */
    private static final int SDK_PAY_FLAG = 1;

    private EditText moneyEdit;
    /**
     * Created only when the WeChat option is tapped; the WeChat branch of recharge uses this same
     * instance.
     */
    private WxPayHelper payHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_monery_layout);
        moneyEdit = (EditText) findViewById(R.id.et_money);
        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_wxpay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String money = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showShort(this, "请输入充值金额");
            return;
        }
        switch (v.getId()) {
            case R.id.rl_alipay:
                recharge(money, "1");
                break;
            case R.id.rl_wxpay:
                payHelper = new WxPayHelper(this, PayConfig.WX_APP_ID);
                // Without the WeChat client, no order is created at all.
                if (payHelper.isWxInstalled()) {
                    recharge(money, "2");
                } else {
                    ToastUtils.showShort(this, "您还没有安装微信客户端");
                }
                break;
        }
    }

    /**
     * 下充值订单, 再调起支付
     */
    private void recharge(final String money, final String payType) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        // pay_type "1" is Alipay and "2" is WeChat; the response data differs by type, hence the
        // two beans below.
        AppApi.rechargeAccount(userPrefs.getString("uid"), money, payType, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() != 0) {
                    ToastUtils.showShort(PayMoneryActivity.this, response.getMessage());
                    return;
                }
                if ("1".equals(payType)) {
                    AliPayBeen payBeen = JSON.parseObject(response.getData(), AliPayBeen.class);
                    // The amount typed by the user goes into the Alipay order, together with the
                    // server's app id and order number.
                    Map<String, String> params = AliPayUtil.buildOrderParamMap(payBeen.getAppID(), false, "钱包充值",
                            payBeen.getOrder_sn(), money);
                    // The order string is the encoded params, then "&", then the signature from
                    // AliPayUtil.getSign using the key in PayConfig.
                    final String orderInfo = AliPayUtil.buildOrderParam(params) + "&" + AliPayUtil.getSign(params, PayConfig.RSA_PRIVATE, false);
                    // payV2 blocks until the Alipay flow ends, so it runs off the main thread;
                    // true asks the SDK to show its loading UI.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(PayMoneryActivity.this);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = alipay.payV2(orderInfo, true);
                            // Posts the result map back to the main thread, where payHandler can
                            // show toasts and finish the activity.
                            payHandler.sendMessage(msg);
                        }
                    }).start();
                } else {
                    WXPayBeen paySign = JSON.parseObject(response.getData(), WXPayBeen.class);
                    // Here the amount and order number come from the server's response, not from
                    // the typed value.
                    payHelper.pay("钱包充值", paySign.getOrder_price(), paySign.getOrder_sn());
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(PayMoneryActivity.this, message);
            }
        });
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * activity, the main thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // The cast relies on msg.obj being the map that payV2 returned.
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                // resultStatus 为9000则代表支付成功
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    ToastUtils.showShort(PayMoneryActivity.this, "充值成功");
                    finish();
                } else {
                    // Any other status leaves the screen open so the user can try again.
                    ToastUtils.showShort(PayMoneryActivity.this, "支付未完成");
                }
            }
        }
    };
}
