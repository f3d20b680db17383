/*
 * Shows and edits a shop's profile: the name and description saved in the user preferences, a shop
 * type with two choices, and a location picked on a map. The controls for changing the shop are
 * enabled only when the "uid" argument matches the logged-in uid. Choosing a type sends a request
 * to the server; if the server answers with code -5, the user is offered a deposit, paid through
 * Alipay or WeChat. Each payment first submits an order to the server and then passes the returned
 * data to the payment SDK. The fragment must be hosted by ManageShopActivity, because results from
 * the screens it launches make it cast its activity to that class and refresh it.
 */
package com.melritix.benchengsite.fragment.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.alpay.AliPayResult;
import com.melritix.benchengsite.alpay.util.AliPayUtil;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.AliPayBeen;
import com.melritix.benchengsite.bean.WXPayBeen;
import com.melritix.benchengsite.wxpay.WxPayHelper;
import com.melritix.benchengsite.ui.map.SelectLocationActivity;
import com.melritix.benchengsite.ui.personal.ChangeShopActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.ui.personal.ShopCatActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.PayConfig;
import com.melritix.benchengsite.util.SignUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;

import java.util.Map;

/**
 * @desc 商户资料
 */
public class MerchantFragment extends Fragment {

    /**
     * Message code that payHandler uses to recognise an Alipay result sent from the payment
     * thread.
     */
    private static final int MSG_PAY_RESULT = 1;
    public static final int REQUEST_CODE=200;
    //支付授权码
    private String rsaPrivateKey = PayConfig.RSA_PRIVATE;
    private EditText shopNameEdit;
    private EditText shopDescEdit;
    private Button changeButton;

    private TextView shopTypeText;
    private TextView addressText;

    private UserPrefs prefs;
    private WxPayHelper wxPayHelper;
    /**
     * Set in onCreateView after initViews, before any click can open the payment dialog that reads
     * it.
     */
    int screenWidth = 0;
    String userId = "";
    String shopId = "";
    String[] shopTypeNames = {"商品","服务"};
    /**
     * Position in shopTypeNames that the dialog preselects; -1 means no type is known, so nothing
     * is checked and the label stays empty.
     */
    int selectedTypeIndex = -1;
    /**
     * Server-side type value for the last pick: index 0 maps to 1 and index 1 maps to 2.
     */
    int pendingType = 0;
    /**
     * Created once in initViews and reused later as the window for choosing a payment method.
     */
    Dialog loadingDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merchant, container, false);
        initViews(rootView);
        // Width in pixels, used later to size the payment dialog.
        screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        return rootView;
    }

    private void initViews(View rootView) {
        prefs = UserPrefs.getInstance(getActivity());
        loadingDialog = new Dialog(getActivity(), R.style.loading_dialog);
        shopNameEdit = (EditText) rootView.findViewById(R.id.et_dpmc);
        shopDescEdit = (EditText) rootView.findViewById(R.id.et_dpjs);
        changeButton = (Button) rootView.findViewById(R.id.btn_change);
        shopTypeText = (TextView) rootView.findViewById(R.id.text_shop_type);
        addressText = (TextView) rootView.findViewById(R.id.text_address);
        // With no arguments, shopId and userId keep their "" defaults, and the owner check below
        // compares "" with the stored uid.
        if (getArguments() != null) {
            shopId = getArguments().getString("shop_id");
            fillShopInfo();
            userId = getArguments().getString("uid");
            // The edit button appears only for the shop's own user; result code 1111 is matched in
            // onActivityResult to trigger a refresh.
            if (userId.equals(UserPrefs.getInstance(getActivity()).getString("uid"))) {
                changeButton.setVisibility(View.VISIBLE);
                //更改信息
                changeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(getActivity(),
                                ChangeShopActivity.class).putExtra("shop_id", shopId),1111);
                    }
                });
            } else {
                changeButton.setVisibility(View.GONE);
            }
        }

        rootView.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2 refreshes the host activity on return, whatever result the
                // category screen sends back.
                startActivityForResult(new Intent(getActivity(),ShopCatActivity.class)
                        .putExtra("uid",userId).putExtra("type",0), 2);
            }
        });

        // Visitors see the type label, but they cannot tap it to open the type dialog.
        if (!userId.equals(UserPrefs.getInstance(getActivity()).getString("uid"))) {
            shopTypeText.setEnabled(false);
        } else {
            shopTypeText.setEnabled(true);
        }

        shopTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShopTypeDialog();
            }
        });
        // Maps the stored type to a dialog index: 1 gives 0 and 2 gives 1, while any other value
        // leaves -1.
        switch (UserPrefs.getInstance(getActivity()).getShopType()) {
            case 1:
                selectedTypeIndex = 0;
                break;
            case 2:
                selectedTypeIndex = 1;
                break;

        }
        shopTypeText.setText(selectedTypeIndex < 0 ? "" : shopTypeNames[selectedTypeIndex]);
        //定位店铺
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is read in onActivityResult to fill in the picked location.
                startActivityForResult(new Intent(getActivity(), SelectLocationActivity.class), 100);

            }
        });
    }


    /**
     * The text comes from the preferences, so it shows the logged-in user's saved shop name and
     * description, not data fetched for shopId.
     */
    public void fillShopInfo() {
        String shopName = UserPrefs.getInstance(getActivity()).getString("shop_name");
        String shopDesc = UserPrefs.getInstance(getActivity()).getString("shop_desc");
        shopNameEdit.setText("" + shopName);
        shopDescEdit.setText("" + shopDesc);

    }

    private void showShopTypeDialog() {
        // Opens with the current index checked; a pick closes the dialog right away, so there is
        // no confirm button.
        new AlertDialog.Builder(getActivity()).setTitle("店铺类型").setSingleChoiceItems(
                shopTypeNames, selectedTypeIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is stored before the server answers, so if the request is
                        // refused the dialog still preselects this pick while the label keeps the
                        // old text.
                        selectedTypeIndex = which;
                        switch (which) {
                            case 0:
                                pendingType = 1;
                                break;
                            case 1:
                                pendingType = 2;
                                break;

                        }
                        // For example, tapping the second entry (which 1) sends type 2.
                        updateShopType(pendingType);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void updateShopType(final int shopType) {
        // The request always uses the logged-in uid from the preferences, not the userId argument.
        AppApi.switchApproveType(UserPrefs.getInstance(getActivity()).getString("uid"),
                shopType, new ApiCallback(getActivity()) {
            @Override
            public void onSuccess(ApiResponse response) {
                // Only on code 0 are the label, the host activity and the stored type updated, in
                // that order.
                if (response.getCode() == 0) {
                    shopTypeText.setText(shopTypeNames[selectedTypeIndex]);
                    ((ManageShopActivity) getActivity()).refreshShopInfo();
                    UserPrefs.getInstance(getActivity()).setShopService(shopType);
                } else {
                    ToastUtils.showShort(getActivity(), response.getMessage());
                    // Code -5 shows the server message and then offers the deposit payment.
                    if (response.getCode() == -5) {
                        showPayConfirm();
                    }

                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(getActivity(), message);
            }
        });
    }

    private void showPayConfirm() {
        // The message tells the user that switching the type needs a 200 yuan deposit; the
        // positive button opens the payment method dialog.
        new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("切换店铺类型需缴纳200元保证金").
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("去缴纳", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPayDialog();
                dialog.dismiss();
            }
        }).create().show();
    }

    private void showPayDialog() {
        View diaView = LayoutInflater.from(getActivity()).inflate(
                R.layout.pay_pop_layout, null);
        // The dialog is shown first so that its window exists before its size and content are set.
        loadingDialog.show();
        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        // Half the screen plus 100 px; on a 1080 px screen this gives 640.
        params.width = (screenWidth / 2) + 100;
        loadingDialog.getWindow().setAttributes(params);
        loadingDialog.getWindow().setContentView(diaView);
        diaView.findViewById(R.id.rl_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.dismiss();
                // The deposit goes to the server as the string "200"; Alipay sends pay type "1"
                // and WeChat sends "2".
                aliPay(prefs.getString("uid"), "200", "1");
            }
        });
        diaView.findViewById(R.id.rl_wxpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is created here, before wxPay runs, because wxPay's success callback
                // calls it to start the payment.
                wxPayHelper = new WxPayHelper(getActivity(), PayConfig.WX_APP_ID);
                if (wxPayHelper.isWxInstalled()) {
                    wxPay(prefs.getString("uid"), "200", "2");
                } else {
                    ToastUtils.showShort(getActivity(), "您还没有安装微信客户端");
                }

                loadingDialog.dismiss();
            }
        });
    }

    private void aliPay(String uid, final String price, String payType) {
        // With no network, nothing happens and no message is shown.
        if (NetworkUtil.isNetworkAvailable((Context) getActivity())) {
            // The signature covers the query string uid, order_price and pay_type, in that order;
            // for uid 7 it signs "uid=7&order_price=200&pay_type=1".
            AppApi.submitEarnestIndent(uid, price, payType, "",
                    SignUtil.sign("uid=" + uid + "&order_price=" + price + "&pay_type=" + payType + ""),
                    new ApiCallback(getActivity()) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            if (response.getCode() == 0) {
                                AliPayBeen data = JSON.parseObject(response.getData(), AliPayBeen.class);
                                if (data != null) {
                                    // An RSA2 signature is chosen whenever a private key is
                                    // configured.
                                    boolean rsa2 = (rsaPrivateKey.length() > 0);
                                    Map<String, String> params = AliPayUtil.buildOrderParamMap(
                                            data.getAppID(), rsa2, "",
                                            data.getOrder_sn(), price);
                                    String orderParam = AliPayUtil.buildOrderParam(params);
                                    String sign = AliPayUtil.getSign(params, rsaPrivateKey, rsa2);
                                    // The SDK receives the encoded order parameters and the
                                    // signature joined by "&".
                                    final String orderInfo = orderParam + "&" + sign;
                                    //异步调用支付接口
                                    Runnable payRunnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            //构造PayTask对象
                                            PayTask alipay = new PayTask(getActivity());
                                            //调用支付接口，获取支付结果
                                            Map<String, String> result = alipay.payV2(orderInfo, true);
                                            Message message = new Message();
                                            message.what = MSG_PAY_RESULT;
                                            message.obj = result;
                                            payHandler.sendMessage(message);
                                        }
                                    };
                                    // payV2 blocks until the user finishes in the Alipay screen,
                                    // so it runs on its own thread and hands the result to
                                    // payHandler.
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                }

                            }
                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    });
        }

    }

    private void wxPay(String uid, final String price, String payType) {
        if (NetworkUtil.isNetworkAvailable((Context) getActivity())) {
            AppApi.submitEarnestIndent(uid, price, payType, "",
                    SignUtil.sign("uid=" + uid + "&order_price=" + price + "&pay_type=" + payType + ""),
                    new ApiCallback(getActivity()) {
                        @Override
                        public void onSuccess(ApiResponse response) {
                            if (response.getCode() == 0) {
                                WXPayBeen data = JSON.parseObject(response.getData(), WXPayBeen.class);
                                if (data != null) {
                                    // The amount comes from the server's response, not from the
                                    // local price argument.
                                    wxPayHelper.pay("", data.getOrder_price(), data.getOrder_sn());
                                }

                            }
                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    });
        }

    }

    /**
     * Created with the fragment, so it is tied to that thread's looper and runs the toasts there
     * rather than on the payment thread.
     */
    private Handler payHandler = new Handler() {

        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only the status "9000" shows the success toast; any other status, or none,
                    // counts as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    };
    /**
     * Location fields filled from the map picker's result; only the address is shown on screen.
     */
    private String address="";
    private String latitude="";
    private String longitude="";
    private String city="";
    private String province="";
    private String district="";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A category screen (code 2) refreshes on any return, while the edit screen (code 1111)
        // refreshes only on RESULT_OK.
        if (requestCode == 2 || (requestCode == 1111 && resultCode == Activity.RESULT_OK)) {
            ((ManageShopActivity) getActivity()).refreshShopInfo();
        }
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 100:
                        // If the result carries no data, the previous location values stay as they
                        // were.
                        if (data != null) {
                            province=data.getStringExtra("province");
                            city = data.getStringExtra("city");
                            district=data.getStringExtra("area");
                            address=data.getStringExtra("address");
                            latitude=data.getStringExtra("lat");
                            longitude=data.getStringExtra("lng");
                            addressText.setText("" + address);
                        }
                        break;

                }

                break;
        }
    }

}
