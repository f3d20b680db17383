/*
 * Shows the signed-in user's shopping cart from the server and lets the user select, delete and
 * pay for items. CartAdapter renders the shared cartItems list and reports back through
 * onAllSelectedChanged and onTotalChanged, which keep totalAmount and orderItems current for
 * checkout. Checkout runs as a chain of callbacks: fetch the addresses, confirm the default one,
 * stamp its id on each order item, show the payment picker, submit the order, then pay. Payment is
 * by balance with a password, by Alipay on a worker thread whose result returns through
 * alipayHandler, or by WeChat.
 */
package com.melritix.benchengsite.ui.shop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.CartAdapter;
import com.melritix.benchengsite.adapter.MyAdressBeen;
import com.melritix.benchengsite.alpay.AliPayResult;
import com.melritix.benchengsite.alpay.util.AliPayUtil;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ArrayBeen;
import com.melritix.benchengsite.bean.MyCartBean;
import com.melritix.benchengsite.bean.PyIndentBeen;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.PayConfig;
import com.melritix.benchengsite.util.SignUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.wxpay.WxPayHelper;
import com.melritix.benchengsite.swipMenu.SwipeMenu;
import com.melritix.benchengsite.swipMenu.SwipeMenuItem;
import com.melritix.benchengsite.swipMenu.SwipeMenuListView;
import com.melritix.benchengsite.swipMenu.SwipeMenuListener;
import com.melritix.benchengsite.ui.personal.MyAdressActivity;
import com.melritix.benchengsite.view.AddressConfirmDialog;
import com.melritix.benchengsite.view.ConfirmDialog;
import com.melritix.benchengsite.view.PasswordInputDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the edit, delete and pay buttons, and the adapter's
 * listener for selection and total changes.
 */
public class MyCartActivity extends BaseActivity implements View.OnClickListener, CartAdapter.CartListener {

    /**
     * Tag on the message the Alipay worker thread posts, so handleMessage can recognise the
     * payment result.
     */
    private static final int MSG_ALIPAY_RESULT = 1;

    /**
     * deleteLayout is visible only in edit mode and payLayout only outside it; each edit toggle
     * shows one and hides the other.
     */
    private LinearLayout deleteLayout, payLayout;
    private TextView editButton, totalPriceText;
    private Button deleteButton, payButton;
    private SwipeMenuListView swipeListView;
    private CheckBox selectAllCheck;

    /**
     * The adapter holds this same list reference, so it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<MyCartBean> cartItems;
    private CartAdapter adapter;
    private UserPrefs userPrefs;
    private WxPayHelper wxPayHelper;
    /**
     * Set only in onTotalChanged; the pay button checks it against zero strings, and every payment
     * path sends it as the order price.
     */
    private String totalAmount;
    /**
     * Display width in pixels, read once in onCreate; the payment picker is sized to 80% of it.
     */
    private int screenWidth;
    /**
     * One dialog is reused for every payment picker; each address confirmation inflates fresh
     * content into it.
     */
    private Dialog popupDialog;
    private AddressConfirmDialog addressDialog;
    /**
     * Key handed to AliPayUtil.getSign; payByAlipay also derives its rsa flag from whether this
     * key has any characters.
     */
    private String signKey = PayConfig.RSA_PRIVATE;
    /**
     * Replaced only when the adapter reports a non-empty list; checkout writes the chosen address
     * id into each entry before any submission.
     */
    private List<ArrayBeen> orderItems = new ArrayList<>();

    /**
     * Created while the activity is built on the main thread, so it is bound to that looper; the
     * Alipay worker posts here so the toasts run on the UI thread.
     */
    private Handler alipayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY_RESULT:
                    // msg.obj is the map returned by payV2 on the worker thread.
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();
                    // Only status "9000" leads to the first toast; every other status leads to the
                    // second.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MyCartActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyCartActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and the adapter are built before loadCartItems because its callback adds to
        // cartItems and notifies the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_cart);

        WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        initViews();
        loadCartItems();
        setListeners();
    }

    private void initViews() {
        // Preferences hold the uid and the is_set_pwd flag that the network calls and checkout
        // read.
        userPrefs = UserPrefs.getInstance(this);
        popupDialog = new Dialog(this, R.style.loading_dialog);
        cartItems = new ArrayList<>();

        deleteLayout = (LinearLayout) findViewById(R.id.linear);
        payLayout = (LinearLayout) findViewById(R.id.jiesuan_ll);
        editButton = (TextView) findViewById(R.id.edit);
        deleteButton = (Button) findViewById(R.id.del);
        payButton = (Button) findViewById(R.id.pay);
        totalPriceText = (TextView) findViewById(R.id.total_price);
        swipeListView = (SwipeMenuListView) findViewById(R.id.listView);
        selectAllCheck = (CheckBox) findViewById(R.id.checkbox);

        // Passing this as listener is how selection and totals flow back into onAllSelectedChanged
        // and onTotalChanged.
        adapter = new CartAdapter(this, cartItems, this);
        swipeListView.setAdapter(adapter);

        // Each row's swipe menu gets one red delete item; because it is the only item, the click
        // handler ignores the menu index.
        SwipeMenuListener swipeCreator = new SwipeMenuListener() {
            @Override
            public void onMenuSelected(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackgroundResource(R.drawable.rect_red);
                // dpToPx turns 70dp into pixels for the current screen density.
                deleteItem.setWidth(dpToPx(70));
                deleteItem.setTitle("删除");
                menu.addMenuItem(deleteItem);
            }
        };
        swipeListView.setMenuCreator(swipeCreator);
    }

    /**
     * Asks the server for the stored uid's cart; with code 0 and items they are appended, while an
     * empty list or a non-zero code replaces the whole layout with attention_none, taking the cart
     * views off screen.
     */
    private void loadCartItems() {
        Log.e("===", "uid=" + userPrefs.getString("uid"));
        // Without a network the cart stays empty and only a toast is shown; nothing retries later.
        if (!NetworkUtil.isNetworkAvailable(MyCartActivity.this)) {
            ToastUtils.showShort(MyCartActivity.this, "网络异常");
            return;
        }

        AppApi.getUserShoppingList(userPrefs.getString("uid"), new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    List<MyCartBean> items = JSON.parseArray(response.getData(), MyCartBean.class);
                    if (items.size() == 0) {
                        setContentView(R.layout.attention_none);
                    } else {
                        // addAll appends to what the list already holds; this is called once, from
                        // onCreate.
                        cartItems.addAll(items);
                        for (MyCartBean item : cartItems) {
                            Log.e("=====", "--------------------------");
                            Log.e("=====", "shop_id=" + item.getGoods_id());
                            Log.e("=====", "service_id=" + item.getService_id());
                            Log.e("===", "goods_color=" + item.getGoods_color());
                            Log.e("===", "goods_size=" + item.getGoods_size());
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    setContentView(R.layout.attention_none);
                    ToastUtils.showShort(MyCartActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(MyCartActivity.this, errorMsg);
            }
        });
    }

    private void setListeners() {
        editButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // The click has already toggled the checkbox, so its new state is copied to every item's
        // select flag before the list redraws.
        selectAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAllCheck.isChecked()) {
                    for (MyCartBean item : cartItems) {
                        item.setSelect(true);
                    }
                } else {
                    for (MyCartBean item : cartItems) {
                        item.setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes cartItems directly, which holds because the adapter shows this
                // same list.
                MyCartBean item = cartItems.get(position);
                deleteCartItem(item);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:
                // The edit button's own label is the mode state: the first label means normal mode
                // and switching sets show on every item.
                if (editButton.getText().equals("编辑")) {
                    editButton.setText("完成");
                    deleteLayout.setVisibility(View.VISIBLE);
                    payLayout.setVisibility(View.GONE);
                    for (MyCartBean item : cartItems) {
                        item.setShow(true);
                    }
                } else {
                    // Leaving edit mode clears both show and select on every item and unticks
                    // select-all, so no selection made for deletion carries over into paying.
                    for (MyCartBean item : cartItems) {
                        item.setShow(false);
                        item.setSelect(false);
                    }
                    selectAllCheck.setChecked(false);
                    editButton.setText("编辑");
                    payLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;

            case R.id.pay:
                // The total is compared as text against three zero forms; "0.00" stops with a
                // toast, while a value such as "12.50" goes on to checkout.
                if (totalAmount.equals("0") || totalAmount.equals("0.0") || totalAmount.equals("0.00")) {
                    ToastUtils.showShort(MyCartActivity.this, "\u8bf7\u9009\u62e9\u60a8\u8981\u7ed3\u7b97\u7684\u5546\u54c1");
                } else {
                    checkout();
                }
                break;

            case R.id.del:
                // Selected items are collected first, so the loop over cartItems ends before any
                // delete callback removes from it; each item then gets its own request.
                List<MyCartBean> selectedItems = new ArrayList<>();
                for (MyCartBean item : cartItems) {
                    if (item.isSelect()) {
                        selectedItems.add(item);
                    }
                }
                for (MyCartBean item : selectedItems) {
                    deleteCartItem(item);
                }
                break;
        }
    }

    /**
     * Removes the item locally only after the server answers with code 0, so the list follows what
     * the server accepted; a failed request leaves the item in place.
     */
    private void deleteCartItem(final MyCartBean item) {
        if (!NetworkUtil.isNetworkAvailable(MyCartActivity.this)) {
            ToastUtils.showShort(MyCartActivity.this, "网络异常");
            return;
        }

        AppApi.deleteShoppingItem(userPrefs.getString("uid"), item.getId(), new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    // Removes this same object, captured as final by the callback; removing the
                    // last one swaps in attention_none.
                    cartItems.remove(item);
                    if (cartItems.size() == 0) {
                        setContentView(R.layout.attention_none);
                    }
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort(MyCartActivity.this, response.getMessage());
                } else {
                    ToastUtils.showShort(MyCartActivity.this, response.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(MyCartActivity.this, errorMsg);
            }
        });
    }

    /**
     * Needs a default address first; if the request fails with a non-zero code or no address has
     * is_default "1", the user is sent to MyAdressActivity instead of the picker.
     */
    public void checkout() {
        if (!NetworkUtil.isNetworkAvailable(MyCartActivity.this)) {
            ToastUtils.showShort(MyCartActivity.this, "网络异常");
            return;
        }

        AppApi.getUserAddress(userPrefs.getString("uid"), new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                MyAdressBeen defaultAddress = null;
                if (response.getCode() == 0) {
                    // Every address is checked, so if several are marked default the last one in
                    // the response wins.
                    for (MyAdressBeen address : JSON.parseArray(response.getData(), MyAdressBeen.class)) {
                        if ("1".equals(address.getIs_default())) {
                            defaultAddress = address;
                        }
                    }
                }
                if (defaultAddress != null) {
                    final MyAdressBeen addressBean = defaultAddress;

                    addressDialog = new AddressConfirmDialog(MyCartActivity.this);
                    addressDialog.show();
                    addressDialog.setDialogTitle("\u9ed8\u8ba4\u6536\u8d27\u5730\u5740");
                    // The message joins area name, street address and consignee with no separators
                    // between them.
                    addressDialog.setDialogMessage("" + addressBean.getArea_name() + addressBean.getAddress() + ""
                            + addressBean.getConsignee());
                    addressDialog.setOnConfirmListener(new AddressConfirmDialog.AddressConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The address dialog closes before the picker opens, so only one
                            // dialog is on screen.
                            addressDialog.dismiss();

                            // Inflated with no parent; the size comes from the window attributes
                            // set below instead of layout params.
                            View payView = LayoutInflater.from(MyCartActivity.this)
                                    .inflate(R.layout.pay_pop_layout, null);
                            // The dialog is shown before its window is sized and given content; at
                            // a width of 1080 px the picker becomes 864 px wide.
                            popupDialog.show();
                            WindowManager.LayoutParams params = popupDialog.getWindow().getAttributes();
                            params.gravity = Gravity.CENTER;
                            params.width = (int) (screenWidth * 0.8);
                            popupDialog.getWindow().setAttributes(params);
                            popupDialog.getWindow().setContentView(payView);

                            RelativeLayout bankLayout = (RelativeLayout) payView.findViewById(R.id.rl_bank);

                            // The address id is written before any payment choice, so all three
                            // submission paths send items carrying it.
                            if (orderItems != null && orderItems.size() > 0) {
                                for (int i = 0; i < orderItems.size(); i++) {
                                    orderItems.get(i).setLoca(addressBean.getAddress_id());
                                }
                            }

                            bankLayout.setVisibility(View.VISIBLE);
                            bankLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupDialog.dismiss();

                                    // Unless is_set_pwd is exactly "1" the user is asked to set a
                                    // password instead of entering one.
                                    if (!"1".equals(userPrefs.getString("is_set_pwd"))) {
                                        promptSetPayPassword();
                                    } else {
                                        showPasswordInput();
                                        // showPasswordInput runs first, then passwordDialog gets
                                        // the amount and the listener that starts the balance
                                        // payment.
                                        passwordDialog.setAmount(totalAmount);
                                        passwordDialog.setListener(new PasswordInputDialog.PasswordInputListener() {
                                            @Override
                                            public void onPasswordInput(String password) {
                                                // Each picker passes its own pay-type code, 3 here,
                                                // 1 for Alipay and 2 for WeChat, and that code is
                                                // both sent and signed.
                                                payWithBalance(userPrefs.getString("uid"), password, totalAmount, "3", orderItems);
                                            }
                                        });
                                    }
                                }
                            });

                            payView.findViewById(R.id.rl_alipay).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupDialog.dismiss();
                                    payByAlipay(userPrefs.getString("uid"), totalAmount, "1", orderItems);
                                }
                            });

                            payView.findViewById(R.id.rl_wxpay).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The helper is created on each tap and kept in the field,
                                    // which payByWechat's callback uses later; the picker closes
                                    // whether or not WeChat is installed.
                                    wxPayHelper = new WxPayHelper(MyCartActivity.this, PayConfig.WX_APP_ID);

                                    if (wxPayHelper.isWxInstalled()) {
                                        payByWechat(userPrefs.getString("uid"), totalAmount, "2", orderItems);
                                    } else {
                                        ToastUtils.showShort(MyCartActivity.this, "您还没有安装微信客户端");
                                    }
                                    popupDialog.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    startActivity(new Intent(MyCartActivity.this, MyAdressActivity.class));
                    ToastUtils.showShort(MyCartActivity.this, "\u8bf7\u53bb\u6dfb\u52a0\u6536\u8d27\u5730\u5740");
                }
            }
        });
    }

    /**
     * Submits the order with a signature over uid, price and pay type, then on code 0 pays the
     * returned order_sn with the password; other codes end without a message.
     */
    private void payWithBalance(String uid, final String password, String amount, String payType, List<ArrayBeen> orders) {
        if (!NetworkUtil.isNetworkAvailable(MyCartActivity.this)) {
            ToastUtils.showShort(MyCartActivity.this, "网络异常");
            return;
        }

        // For uid 7, amount 12.50 and type 3 the signed text is
        // uid=7&order_price=12.50&pay_type=3.
        String signString = "uid=" + uid + "&order_price=" + amount + "&pay_type=" + payType + "";
        String sign = SignUtil.sign(signString);

        AppApi.submitOrderJson(uid, amount, payType, orders, sign, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    PyIndentBeen orderInfo = JSON.parseObject(response.getData(), PyIndentBeen.class);
                    if (orderInfo != null) {
                        confirmPayment(password, orderInfo.getOrder_sn());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(MyCartActivity.this, errorMsg);
            }
        });
    }

    /**
     * Pays an order that already exists on the server, so retries reuse orderSn. Code 0 closes the
     * password dialog, -3 shows the server message and leaves it open, and any other code closes
     * it and offers retry or password reset.
     */
    private void confirmPayment(String password, final String orderSn) {
        if (!NetworkUtil.isNetworkAvailable(MyCartActivity.this)) {
            ToastUtils.showShort(MyCartActivity.this, "网络异常");
            return;
        }

        AppApi.payLocally(userPrefs.getString("uid"), password, orderSn, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    passwordDialog.dismiss();
                    ToastUtils.showShort(MyCartActivity.this, "支付成功");
                } else if (response.getCode() == -3) {
                    ToastUtils.showShort(MyCartActivity.this, response.getMessage());
                } else {
                    passwordDialog.dismiss();
                    showPasswordErrorDialog();

                    // showPasswordErrorDialog runs first so that confirmDialog is the dialog this
                    // listener is attached to.
                    confirmDialog.setListener(new ConfirmDialog.PayPasswordErrorListener() {
                        @Override
                        public void onRetry() {
                            confirmDialog.dismiss();
                            showPasswordInput();
                            passwordDialog.setAmount(totalAmount);
                            passwordDialog.setListener(new PasswordInputDialog.PasswordInputListener() {
                                @Override
                                public void onPasswordInput(String password) {
                                    confirmPayment(password, orderSn);//重试付已下的订单, 不再下新单
                                }
                            });
                        }

                        @Override
                        public void onForgetPassword() {
                            confirmDialog.dismiss();
                            // Resetting the password leaves the order unpaid; nothing here resumes
                            // it on return.
                            startActivity(new Intent(MyCartActivity.this, ForgetActivity.class));
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(MyCartActivity.this, errorMsg);
            }
        });
    }

    /**
     * Submits the order, then builds the Alipay order string from the server's app id, order_sn
     * and price, signs it with signKey and hands it to PayTask.
     */
    private void payByAlipay(String uid, String amount, String payType, List<ArrayBeen> orders) {
        if (!NetworkUtil.isNetworkAvailable(MyCartActivity.this)) {
            ToastUtils.showShort(MyCartActivity.this, "网络异常");
            return;
        }

        String signString = "uid=" + uid + "&order_price=" + amount + "&pay_type=" + payType + "";
        String sign = SignUtil.sign(signString);

        AppApi.submitOrderJson(uid, amount, payType, orders, sign, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    PyIndentBeen orderInfo = JSON.parseObject(response.getData(), PyIndentBeen.class);
                    if (orderInfo != null) {
                        // The flag is true whenever signKey has any characters, and it is passed
                        // both when building the parameters and when signing them.
                        boolean rsaFlag = signKey.length() > 0;

                        Map<String, String> paramsMap = AliPayUtil.buildOrderParamMap(
                                orderInfo.getAppID(), rsaFlag, "",
                                orderInfo.getOrder_sn(), orderInfo.getOrder_price()
                        );

                        // The encoded parameters and the signature parameter are joined with one
                        // ampersand to form the string PayTask expects.
                        String orderInfoStr = AliPayUtil.buildOrderParam(paramsMap) + "&"
                                + AliPayUtil.getSign(paramsMap, signKey, rsaFlag);

                        final String finalOrderInfo = orderInfoStr;
                        // The payment call blocks, so it runs off the main thread and posts its result back
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                com.alipay.sdk.app.PayTask alipayTask = new com.alipay.sdk.app.PayTask(MyCartActivity.this);
                                // The result map goes to the handler rather than being used here,
                                // since this code runs off the UI thread.
                                Map<String, String> result = alipayTask.payV2(finalOrderInfo, true);

                                Message message = new Message();
                                message.what = MSG_ALIPAY_RESULT;
                                message.obj = result;
                                alipayHandler.sendMessage(message);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        // The thread is not kept; a new one starts for each successful order
                        // submission.
                        payThread.start();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(MyCartActivity.this, errorMsg);
            }
        });
    }

    /**
     * Submits the order, then passes the server's price and order_sn to wxPayHelper, which the
     * WeChat picker click assigned before calling this method.
     */
    private void payByWechat(String uid, String amount, String payType, List<ArrayBeen> orders) {
        if (!NetworkUtil.isNetworkAvailable(MyCartActivity.this)) {
            ToastUtils.showShort(MyCartActivity.this, "网络异常");
            return;
        }

        String signString = "uid=" + uid + "&order_price=" + amount + "&pay_type=" + payType + "";
        String sign = SignUtil.sign(signString);

        AppApi.submitOrderJson(uid, amount, payType, orders, sign, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.getCode() == 0) {
                    PyIndentBeen orderInfo = JSON.parseObject(response.getData(), PyIndentBeen.class);
                    if (orderInfo != null) {
                        // A non-zero code or an order that fails to parse ends here without any
                        // message.
                        wxPayHelper.pay("", orderInfo.getOrder_price(), orderInfo.getOrder_sn());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(MyCartActivity.this, errorMsg);
            }
        });
    }

    @Override
    public void onAllSelectedChanged(boolean isAllSelected) {
        // setChecked does not fire the checkbox's click listener, so reflecting the adapter's
        // state here does not reset every item's selection.
        selectAllCheck.setChecked(isAllSelected);
    }

    @Override
    public void onTotalChanged(String total, List<ArrayBeen> orders) {
        // Stored text is what the pay button later checks and what every payment path sends as the
        // amount.
        totalAmount = total;
        totalPriceText.setText("" + total + "");

        // The order list is replaced only when the adapter reports entries; an empty or null list
        // leaves the previous entries in orderItems.
        if (orders != null && orders.size() > 0) {
            orderItems.clear();
            orderItems.addAll(orders);
            for (ArrayBeen order : orderItems) {
                Log.e("=====", "shop_id=" + order.getShop_id() + "   service_id=" + order.getService_id());
                Log.e("===", "goods_color=" + order.getGoods_color() + " goods_size=" + order.getGoods_size());
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels with the display metrics; 70dp at density 3.0
     * gives 210, with any fraction dropped by the cast.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
