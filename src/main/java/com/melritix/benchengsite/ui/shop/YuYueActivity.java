/*
 * Runs a service booking screen that shows the service image, unit price and contact phone taken
 * from the launching Intent, and lets the user pick a quantity and a service time before paying by
 * balance, Alipay or WeChat. Every payment path first places an order through
 * AppApi.placeServiceOrder with a signed string of uid, order price and pay type. Only on response
 * code 0 does it use the returned order number to pay. Balance payment then checks the payment
 * password against that order number, and retries reuse the same number. Alipay runs PayTask on a
 * worker thread and posts its result map to messageHandler on the main thread. onCreate must call
 * initViews before loadIntentData and setListeners, because both read the view fields it fills.
 */
package com.melritix.benchengsite.ui.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.TimePickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.alpay.AliPayResult;
import com.melritix.benchengsite.alpay.util.AliPayUtil;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.PyIndentBeen;
import com.melritix.benchengsite.wxpay.WxPayHelper;
import com.melritix.benchengsite.photoview.util.StringUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.PayConfig;
import com.melritix.benchengsite.util.SignUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.view.ConfirmDialog;
import com.melritix.benchengsite.view.PasswordInputDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 服务预约
 */

public class YuYueActivity extends BaseActivity {
    /**
     * Looked up once in initViews; every other method reads these fields, so they are null until
     * that call has run.
     */
    private ImageView imageView;
    private TextView reduceView;
    private TextView numberView;
    private TextView increaseView;
    private TextView moneyView;
    private TextView priceView;
    private TextView phoneView;
    private Button orderButton;
    private EditText remarkEdit;
    private TextView serviceTimeView;
    private LinearLayout serviceTimeLayout;



    /**
     * Despite its name, this dialog serves as the payment method chooser. Each press of the order
     * button fills it with a fresh pay_pop_layout, and each payment choice dismisses it.
     */
    private Dialog loadingDialog;

    /**
     * Screen width in pixels, read in onCreate; the payment chooser is sized to 80% of it.
     */
    private int screenWidth;

    /**
     * Tag the Alipay worker thread puts on its result Message, so that messageHandler can tell
     * that message apart.
     */
    private final static int ALIPAY_RESULT_WHAT = 1;
    /**
     * Signs the Alipay order parameters. Whether it has any characters also decides the rsa2 flag
     * given to AliPayUtil.
     */
    private String payKey = PayConfig.RSA_PRIVATE;//支付宝私钥
    /**
     * Assigned anew on each WeChat choice in the chooser and read later by the success callback in
     * payWithWechat, which relies on that assignment having happened.
     */
    private WxPayHelper wxPayHelper;

    /**
     * Built by initTimePicker and shown from the service-time row; a selection is written into
     * serviceTimeView.
     */
    private TimePickerView timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yuyue);

        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        // The order matters: loadIntentData and setListeners call methods on the views that
        // initViews looks up, and the service-time listener uses timePicker.
        initViews();
        initTimePicker();
        loadIntentData();
        setListeners();
    }

    private void initViews() {
        // Created here without content; the order button sets its layout and size each time it is
        // pressed.
        loadingDialog = new Dialog(this, R.style.loading_dialog);

        serviceTimeLayout = (LinearLayout) this.findViewById(R.id.ll_fwsj);
        imageView = (ImageView) findViewById(R.id.image);
        reduceView = (TextView) findViewById(R.id.reduce);
        numberView = (TextView) findViewById(R.id.number);
        increaseView = (TextView) findViewById(R.id.increase);
        moneyView = (TextView) findViewById(R.id.money);
        priceView = (TextView) findViewById(R.id.price);
        phoneView = (TextView) findViewById(R.id.phone);
        serviceTimeView = (TextView) findViewById(R.id.tv_fwsj);
        remarkEdit = (EditText) findViewById(R.id.et_ly);
        orderButton = (Button) findViewById(R.id.order);
    }

    /**
     * Fills the views from the url, price and phone extras. The url extra is a semicolon-separated
     * list of image paths, and only the first one is shown, appended to a fixed base address:
     * "a.jpg;b.jpg" loads a.jpg. If url is missing, split throws, and the catch only prints the
     * stack trace, so no image is shown.
     */
    private void loadIntentData() {
        /** 获取传过来的数据 */
        if (getIntent() != null) {
            try {
                String images = getIntent().getStringExtra("url");
                String[] imagePaths = images.split(";");
                ImageLoader.getInstance().displayImage(
                        "http://app.shopsite.example/" + imagePaths[0], imageView);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // priceView starts out equal to the unit price. The quantity buttons later overwrite it
        // with unit price times quantity, and the payment calls send that total.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("price"))) {
            moneyView.setText(getIntent().getStringExtra("price"));
            priceView.setText(getIntent().getStringExtra("price") + "");
        }
        if (!StringUtil.isEmpty(getIntent().getStringExtra("phone"))) {
            // Kept final so that the listener can capture it. A tap opens the dialer prefilled
            // with the number but does not place the call.
            final String phone = getIntent().getStringExtra("phone");
            phoneView.setText(phone);
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Wires up the quantity buttons, the service-time row and the order button. The order button
     * opens the chooser, whose three rows each lead to one of the pay methods below.
     */
    private void setListeners() {
        /** 点击减 */
        reduceView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The quantity is read back from the text of numberView instead of being kept in a
                // field, so that view must always hold an integer string or parseInt throws.
                int number = Integer.parseInt(numberView.getText().toString());
                // The quantity never drops below 1: at 1 a tap leaves it at 1 and simply
                // recomputes the same total.
                if (number > 1) {
                    number = number - 1;
                }
                numberView.setText(number + "");
                //用 BigDecimal 相乘, 免得 0.1*3 这样的小数误差
                priceView.setText(BigDecimal.valueOf(Double.parseDouble(getIntent().getStringExtra("price")))
                        .multiply(BigDecimal.valueOf(number)) + "");
            }
        });

        /** 点击加*/
        increaseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The quantity has no upper bound here.
                int number = Integer.parseInt(numberView.getText().toString());
                number = number + 1;
                numberView.setText(number + "");
                //用 BigDecimal 相乘, 免得 0.1*3 这样的小数误差
                priceView.setText(BigDecimal.valueOf(Double.parseDouble(getIntent().getStringExtra("price")))
                        .multiply(BigDecimal.valueOf(number)) + "");
            }
        });

        /** 点击服务时间*/
        serviceTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen time reaches serviceTimeView through the listener set in
                // initTimePicker.
                timePicker.show(v);
            }
        });

        /** 支付*/
        orderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new chooser layout is inflated on every press, so the listeners below are
                // bound to fresh views each time.
                final View view = LayoutInflater.from(YuYueActivity.this)
                        .inflate(R.layout.pay_pop_layout, null);
                loadingDialog.show();
                WindowManager.LayoutParams params = loadingDialog.getWindow()
                        .getAttributes();
                // Centres the chooser and makes it 80% of the screen width: a 1080 px screen gives
                // 864 px.
                params.gravity = Gravity.CENTER;
                params.width = (int) (screenWidth * 0.8);
                loadingDialog.getWindow().setAttributes(params);
                loadingDialog.getWindow().setContentView(view);

                RelativeLayout bankLayout = (RelativeLayout) view.findViewById(R.id.rl_bank);
                bankLayout.setVisibility(View.VISIBLE);
                bankLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingDialog.dismiss();

                        // Balance payment needs a payment password. Unless the is_set_pwd
                        // preference is exactly "1", the user is sent to promptSetPayPassword and
                        // no order is placed.
                        if (!"1".equals(userPrefs.getString("is_set_pwd"))) {
                            promptSetPayPassword();
                        } else {
                            // The password dialog shows the current total. The order is placed
                            // only after a password has been entered.
                            showPasswordInput();
                            passwordDialog.setAmount(priceView.getText().toString());
                            passwordDialog
                                    .setListener(new PasswordInputDialog.PasswordInputListener() {
                                        @Override
                                        public void onPasswordInput(String payPassword) {
                                            // Sends "3" as the pay type, which also goes into the
                                            // signature. Quantity, service time and remark are
                                            // read from the views at the moment the password is
                                            // entered, and the total is passed both as the money
                                            // and as the service price.
                                            payWithBalance(userPrefs.getString("uid"), payPassword,
                                                    priceView.getText().toString(), "3",
                                                    numberView.getText().toString(), "",
                                                    getIntent().getStringExtra("service_id"),
                                                    priceView.getText().toString(), "", getIntent().getStringExtra(""),
                                                    serviceTimeView.getText().toString(), remarkEdit.getText().toString());
                                        }
                                    });
                        }
                    }
                });

                view.findViewById(R.id.rl_alipay).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Closes the chooser, then places the order with pay type "1"; the
                                // Alipay flow starts only once the order exists.
                                loadingDialog.dismiss();
                                payWithAlipay(userPrefs.getString("uid"), priceView.getText().toString(),
                                        "1", numberView.getText().toString(), "",
                                        getIntent().getStringExtra("service_id"),
                                        priceView.getText().toString(), "", getIntent().getStringExtra(""),
                                        serviceTimeView.getText().toString(), remarkEdit.getText().toString());
                            }
                        });

                view.findViewById(R.id.rl_wxpay).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // WeChat is tried only when its client is installed; otherwise a
                                // toast appears and no order is placed. The chooser is dismissed
                                // in both cases.
                                wxPayHelper = new WxPayHelper(YuYueActivity.this, PayConfig.WX_APP_ID);
                                if (wxPayHelper.isWxInstalled()) {
                                    payWithWechat(userPrefs.getString("uid"), priceView.getText().toString(),
                                            "2", numberView.getText().toString(), "",
                                            getIntent().getStringExtra("service_id"),
                                            priceView.getText().toString(), "", getIntent().getStringExtra(""),
                                            serviceTimeView.getText().toString(), remarkEdit.getText().toString());
                                } else {
                                    ToastUtils.showShort(YuYueActivity.this, "您还没有安装微信客户端");
                                }
                                loadingDialog.dismiss();
                            }
                        });
            }
        });

    }

    /**
     * Places the order, and on code 0 passes the returned order number, together with the entered
     * password, to verifyPayPassword. The signed string holds only uid, order_price and pay_type,
     * in that order, for example uid=7&order_price=59.7&pay_type=3. The remaining fields are not
     * part of it. With no network, only a toast is shown.
     */
    private void payWithBalance(String userId, final String payPassword, String money, String payMethod, String count,
                                String serverCode, String serviceId, String servicePrice, String sendAddrID,
                                String productSpec, String executTime, String remark) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            String sign = "uid=" + userId + "&order_price=" + money + "&pay_type=" + payMethod + "";
            AppApi.placeServiceOrder(userId, money, payMethod, SignUtil.sign(sign), count, serverCode
                    , serviceId, servicePrice, sendAddrID, productSpec, executTime, remark
                    , new ApiCallback(this) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            // Any code other than 0 shows the server message. A null parse result
                            // of code 0 does nothing further.
                            if (response.getCode() == 0) {
                                PyIndentBeen pyIndentBeen = JSON.parseObject(response.getData(), PyIndentBeen.class);
                                if (pyIndentBeen != null) {
                                    verifyPayPassword(payPassword, pyIndentBeen.getOrder_sn());//校验支付密码
                                }

                            } else {
                                ToastUtils.showShort(YuYueActivity.this, response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtils.showShort(YuYueActivity.this, error);
                        }
                    });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }

    }

    /**
     * Pays an order that has already been placed, using the balance. Code 0 closes the password
     * dialog and reports success. Code -3 only shows the server message and does not dismiss the
     * password dialog. Every other code closes it and opens the error dialog with retry and
     * forgot-password choices.
     */
    private void verifyPayPassword(String payPassword, final String orderSn) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.payLocally(userPrefs.getString("uid"), payPassword, orderSn, new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    if (response.getCode() == 0) {
                        passwordDialog.dismiss();
                        ToastUtils.showShort(YuYueActivity.this, "支付成功");
                    } else if (response.getCode() == -3) {
                        ToastUtils.showShort(YuYueActivity.this, response.getMessage());
                    } else {
                        passwordDialog.dismiss();
                        showPasswordErrorDialog();
                        confirmDialog
                                .setListener(new ConfirmDialog.PayPasswordErrorListener() {

                                    @Override
                                    public void onRetry() {
                                        // Retry keeps orderSn from the enclosing call, so the same
                                        // order number carries through any number of attempts.
                                        confirmDialog.dismiss();
                                        showPasswordInput();
                                        passwordDialog.setAmount(priceView.getText().toString());
                                        passwordDialog
                                                .setListener(new PasswordInputDialog.PasswordInputListener() {
                                                    @Override
                                                    public void onPasswordInput(String password) {
                                                        verifyPayPassword(password, orderSn);//重试付已下的订单, 不再下新单
                                                    }
                                                });
                                    }

                                    @Override
                                    public void onForgetPassword() {
                                        // Closes the error dialog and opens ForgetActivity.
                                        // Nothing here acts on the placed order, which stays
                                        // unpaid.
                                        confirmDialog.dismiss();
                                        Intent intent = new Intent(
                                                YuYueActivity.this,
                                                ForgetActivity.class);
                                        startActivity(intent);
                                    }
                                });
                    }
                }

                @Override
                public void onFailure(String error) {
                    ToastUtils.showShort(YuYueActivity.this, error);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }

    }

    /**
     * Places the order just as payWithBalance does, with the caller's pay type. On success it
     * builds the Alipay order string from the returned app id, order number and order price, signs
     * it with payKey, and hands it to PayTask on a new thread.
     */
    private void payWithAlipay(String userId, String money, String payMethod, String count, String serverCode
            , String serviceId, String servicePrice, String sendAddrID
            , String productSpec, String executTime, String remark) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            String sign = "uid=" + userId + "&order_price=" + money + "&pay_type=" + payMethod + "";
            AppApi.placeServiceOrder(userId, money, payMethod, SignUtil.sign(sign), count, serverCode
                    , serviceId, servicePrice, sendAddrID, productSpec, executTime, remark
                    , new ApiCallback(this) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            if (response.getCode() == 0) {
                                PyIndentBeen pyIndentBeen = JSON.parseObject(response.getData(), PyIndentBeen.class);
                                if (pyIndentBeen != null) {
                                    // rsa2 is true exactly when payKey has at least one character.
                                    // The same flag goes to both buildOrderParamMap and getSign.
                                    boolean rsa2 = (payKey.length() > 0);
                                    final Map params = AliPayUtil.buildOrderParamMap(pyIndentBeen.getAppID(), rsa2, "", pyIndentBeen.getOrder_sn(), pyIndentBeen.getOrder_price());
                                    String orderInfo = AliPayUtil.buildOrderParam(params);
                                    String sign = AliPayUtil.getSign(params, payKey, rsa2);
                                    // The final string is the parameter string, then "&", then the
                                    // signature string returned by getSign.
                                    final String orderString = orderInfo + "&" + sign;

                                    // 支付宝支付需在子线程中调用
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(YuYueActivity.this);
                                            // payV2 blocks this worker thread until the Alipay
                                            // flow ends and returns the outcome as a string map.
                                            Map<String, String> result = alipay.payV2(orderString, true);

                                            // Handing the result to messageHandler moves the
                                            // reaction back to the main thread, where the toasts
                                            // are shown.
                                            Message msg = new Message();
                                            msg.what = ALIPAY_RESULT_WHAT;
                                            msg.obj = result;
                                            messageHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();

                                }

                            } else {
                                ToastUtils.showShort(YuYueActivity.this, response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtils.showShort(YuYueActivity.this, error);
                        }
                    });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    /**
     * Constructed while the activity is created on the main thread, with no Looper given, so
     * handleMessage runs on the main looper.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_RESULT_WHAT:
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status string "9000" counts as success; every other status, or a
                    // missing one, shows the failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(YuYueActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(YuYueActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Places the order with the caller's pay type, then starts WeChat payment with the returned
     * order price and order number. It uses the wxPayHelper that the chooser assigned just before
     * this call, and passes an empty first argument.
     */
    private void payWithWechat(String userId, String money, String payMethod, String count, String serverCode
            , String serviceId, String servicePrice, String sendAddrID
            , String productSpec, String executTime, String remark) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            String sign = "uid=" + userId + "&order_price=" + money + "&pay_type=" + payMethod + "";
            AppApi.placeServiceOrder(userId, money, payMethod, SignUtil.sign(sign), count, serverCode
                    , serviceId, servicePrice, sendAddrID, productSpec, executTime, remark
                    , new ApiCallback(this) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            if (response.getCode() == 0) {
                                PyIndentBeen pyIndentBeen = JSON.parseObject(response.getData(), PyIndentBeen.class);
                                if (pyIndentBeen != null) {
                                    wxPayHelper.pay("", pyIndentBeen.getOrder_price(), pyIndentBeen.getOrder_sn());
                                }

                            } else {
                                ToastUtils.showShort(YuYueActivity.this, response.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            ToastUtils.showShort(YuYueActivity.this, error);
                        }
                    });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    private void initTimePicker() {
        // The picker opens on the current time, limited to the range from startDate to endDate.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 12, 1);

        TimePickerView.OnTimeSelectListener listener = new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                serviceTimeView.setText(formatDate(date));
            }
        };

        // The six setType flags line up with the six labels. The last one, false, hides seconds,
        // which matches formatDate, whose pattern has no seconds.
        timePicker = new TimePickerView.Builder(this, listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDividerColor(0xFF444444)
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00ffffff)
                .setDecorView((ViewGroup) null)
                .build();
    }

    private String formatDate(Date date) {
        // A new formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. It uses the default locale and time zone with a 24-hour clock, so 2:05 pm
        // prints its time as 14:05.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }
}
