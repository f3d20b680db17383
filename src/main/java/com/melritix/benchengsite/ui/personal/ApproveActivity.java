/*
 * Runs the verification flow: the user enters a guarantor account, picks and crops a business
 * licence image, chooses one of two publish types and submits, then is offered an Alipay or WeChat
 * payment of approveFee. Image picking passes through onActivityResult twice. The first pass sends
 * the selected path to ImageUtil.cropImage, and the second passes the crop result to
 * handleImagePath, which sets licenseFile and shows a preview. The submit button checks the three
 * inputs, stores publishType in userPrefs and calls uploadLicense. Only a code 0 reply opens the
 * payment dialog, whose two choices lead to payWithAlipay or payWithWechat. The Alipay result
 * returns from a worker thread through payHandler.
 */
package com.melritix.benchengsite.ui.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.alpay.AliPayResult;
import com.melritix.benchengsite.alpay.util.AliPayUtil;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.AliPayBeen;
import com.melritix.benchengsite.bean.WXPayBeen;
import com.melritix.benchengsite.util.ImageUtil;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.PayConfig;
import com.melritix.benchengsite.util.SignUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.wxpay.WxPayHelper;
import com.melritix.benchengsite.photoview.util.StringUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 实名认证
 */
public class ApproveActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Passed as a string to both payment calls; for example approveFee + "" gives "200" as the
     * order price.
     */
    private final int approveFee=200;
    /**
     * Request code for the image selector; REQUEST_CROP from ImageUtil marks the crop step in
     * onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    private FrameLayout licenseLayout;
    private ImageView licenseImage;
    private EditText guarantorEditText;
    private Button submitButton;
    private List<String> selectedPaths;
    /**
     * Set only by handleImagePath; the submit button will not continue while it is null.
     */
    private File licenseFile;
    /**
     * 选择发布类型
     */
    private int publishType;
    private Dialog payDialog;
    /**
     * Created when the WeChat option is tapped and read later in payWithWechat's callback, so that
     * option must build it before payWithWechat runs.
     */
    private WxPayHelper payHelper;
    private UserPrefs userPrefs;
    private CheckBox goodsCheckBox;
    private CheckBox serviceCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approve_layout);
        userPrefs = UserPrefs.getInstance(ApproveActivity.this);
        // Width in pixels of the default display, used later to size the payment dialog.
        screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        initViews();
    }

    private void initViews()
    {
        payDialog = new Dialog(ApproveActivity.this, R.style.loading_dialog);
        licenseLayout = (FrameLayout) findViewById(R.id.fl_approve);
        guarantorEditText = (EditText) findViewById(R.id.et_approve);
        licenseImage = (ImageView) findViewById(R.id.iv_approve);
        submitButton = (Button) findViewById(R.id.btn_approve);
        licenseLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        goodsCheckBox = (CheckBox) findViewById(R.id.checkbox_goods);
        serviceCheckBox = (CheckBox) findViewById(R.id.checkbox_service);

        /**
         * 选择商品发布类型，与服务类型互斥
         */
        goodsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checking goods sets type 1 and clears the service box. That clearing fires the
                // service listener with false, which keeps the type because goods is now checked.
                // Unchecking goods resets the type to 0 only when service is also unchecked, so 0
                // means neither box is ticked.
                if (isChecked)
                {
                    publishType = 1;
                    serviceCheckBox.setChecked(false);
                    submitButton.setText("提交认证");
                }
                else
                {
                    if (!serviceCheckBox.isChecked())
                    {
                        publishType = 0;
                    }
                }
            }
        });

        /**
         * 选择服务发布类型，与商品类型互斥
         */
        serviceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Mirror of the goods listener with type 2; for example, with goods checked (type
                // 1), checking service sets type 2 and unchecks goods, whose listener sees service
                // checked and keeps type 2.
                if (isChecked)
                {
                    publishType = 2;
                    goodsCheckBox.setChecked(false);
                    submitButton.setText("提交认证");
                }
                else
                {
                    if (!goodsCheckBox.isChecked())
                    {
                        publishType = 0;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fl_approve:
                // Opens the selector in single-image mode with the camera allowed; the result
                // returns to onActivityResult under REQUEST_PICK_IMAGE.
                MultiImageSelector.create().showCamera(true)
                        .single().start(ApproveActivity.this, REQUEST_PICK_IMAGE);
                break;
            case R.id.btn_approve:
                String name = guarantorEditText.getText().toString();
                // The checks run in order: guarantor account, licence image, publish type. The
                // first one that fails shows its toast and stops the submission.
                if (StringUtil.isEmpty(name))
                {
                    Toast.makeText(ApproveActivity.this, "请输入您的担保人账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (licenseFile == null)
                {
                    Toast.makeText(ApproveActivity.this, "请上传您的营业执照", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (publishType == 0)
                {
                    Toast.makeText(ApproveActivity.this, "请选择一种发布类型", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The chosen type is saved locally before the upload, so it is stored even when
                // there is no network or the request later fails.
                userPrefs.setPublishType(publishType);
                uploadLicense(licenseFile, userPrefs.getString("uid"), name, publishType);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results other than RESULT_OK, such as backing out of the selector, are ignored.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_PICK_IMAGE:
                    if (data != null)
                    {
                        // The selector returns its chosen paths under "select_result". In single
                        // mode only the first entry is used; it is turned into a Uri and sent to
                        // cropping.
                        selectedPaths = data.getStringArrayListExtra("select_result");
                        if (selectedPaths != null && selectedPaths.size() != 0)
                        {
                            Uri uri = ImageUtil.getImageUri(this, selectedPaths.get(0));
                            Log.e("", selectedPaths.get(0));
                            ImageUtil.cropImage(uri, this);
                        }
                    }
                    break;
                // 裁剪结果
                case ImageUtil.REQUEST_CROP:
                    if (data != null)
                    {
                        Bundle bundle = data.getExtras();
                        if (bundle != null)
                        {
                            // The crop returns the image as a Bitmap in the "data" extra. The
                            // bitmap is written to a file named after the current time in
                            // milliseconds, and it is recycled once the saved path has been
                            // handled.
                            Bitmap photo = bundle.getParcelable("data");
                            if (photo != null
                                    && !bundle.getBoolean("is_pressed_cancel"))
                            {
                                String pic = ImageUtil.saveBitmap(this, photo,
                                        System.currentTimeMillis() + ".jpg");
                                handleImagePath(pic);
                                photo.recycle();
                            }
                            else
                            {
                                // A missing bitmap or a true is_pressed_cancel flag closes this
                                // activity.
                                finish();
                            }
                        }
                        else
                        {
                            // Without extras, the crop result is read from the path of the
                            // Intent's data Uri.
                            if (data.getData().getPath() != null)
                            {
                                handleImagePath(data.getData().getPath());
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 处理图片
     *
     * @param imgPath 图片地址
     */
    private void handleImagePath(String imgPath)
    {
        try
        {
            // ImageUtil reports the image's rotation in degrees, and only a positive value leads
            // to a rotated copy.
            int degree = ImageUtil.readPictureDegree(imgPath);
            if (degree > 0)
            {

                Matrix matrix = new Matrix();
                matrix.postRotate(degree);

                Bitmap bmp = BitmapFactory.decodeFile(imgPath);
                // The decoded bitmap is redrawn through the rotation matrix with filtering. It is
                // saved to a new timestamped file in the app's image directory, and imgPath
                // switches to that file so licenseFile points at the rotated copy.
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                        bmp.getHeight(), matrix, true);

                imgPath = ImageUtil.getImageDir(this);
                String fileName = System.currentTimeMillis() + ".jpg";
                ImageUtil.saveBitmapToFile(bmp, imgPath, fileName);
                imgPath = imgPath + "/" + fileName;
            }

            // An exception before this line leaves licenseFile as it was, so an earlier licence
            // stays selected and a failed first pick still blocks submission.
            licenseFile = new File(imgPath);
            // 加载图片
            Glide.with(ApproveActivity.this).load(imgPath).into(licenseImage);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ToastUtils.showShort(ApproveActivity.this, "上传失败");
        }
    }

    /**
     * 提交认证资料
     *
     * @param imgFile 图片文件
     */
    private void uploadLicense(File imgFile, String uid, String name, int publishType)
    {
        if (NetworkUtil.isNetworkAvailable(this))
        {
            AppApi.submitAttestation(uid, imgFile, name, publishType, new ApiCallback(ApproveActivity.this)
            {
                @Override
                public void onSuccess(ApiResponse response)
                {
                    // Code 0 means the verification data was accepted and payment is offered; any
                    // other code finishes the activity and shows the server's message.
                    if (response.getCode() == 0)
                    {
                        // 显示支付的弹出窗口
                        View view = LayoutInflater.from(ApproveActivity.this).inflate(R.layout.pay_pop_layout, null);
                        payDialog.show();
                        WindowManager.LayoutParams lp = payDialog.getWindow().getAttributes();
                        lp.gravity = Gravity.CENTER;
                        // The dialog is centred at half the screen width plus 100 pixels; on a
                        // 1080-pixel-wide display that gives 640.
                        lp.width = (screenWidth / 2) + 100;
                        payDialog.getWindow().setAttributes(lp);
                        payDialog.getWindow().setContentView(view);
                        // 支付宝支付
                        view.findViewById(R.id.rl_alipay).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // The dialog closes before the order request. The Alipay path
                                // sends pay type "1" and the WeChat path sends "2".
                                payDialog.dismiss();

                                // 调取支付宝的支付接口
                                payWithAlipay(userPrefs.getString("uid"), approveFee + "", "1");
                            }
                        });
                        // 微信支付
                        view.findViewById(R.id.rl_wxpay).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // A new helper is built with the WeChat app id on each tap. The
                                // order is requested only when the WeChat client is installed, and
                                // the dialog closes in both cases.
                                payHelper = new WxPayHelper(ApproveActivity.this, PayConfig.WX_APP_ID);
                                if (payHelper.isWxInstalled())
                                {
                                    payWithWechat(userPrefs.getString("uid"), approveFee + "", "2");
                                }
                                else
                                {
                                    ToastUtils.showShort(ApproveActivity.this, "您还没有安装微信客户端");
                                }
                                payDialog.dismiss();
                            }
                        });
                    }
                    else
                    {
                        finish();
                        ToastUtils.showShort(ApproveActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String msg)
                {
                    ToastUtils.showShort(ApproveActivity.this, msg);
                }
            });
        }
        else
        {
            ToastUtils.showShort(this, "网络异常");
        }
    }

    private String payExtraInfo = PayConfig.RSA_PRIVATE;

    /**
     * 支付宝支付
     *
     * @param appPayPrice 支付的价格
     * @param payType     支付的方式
     */
    private void payWithAlipay(String uid, String appPayPrice, String payType)
    {
        if (NetworkUtil.isNetworkAvailable(this))
        {
            // 签名
            String param = "uid=" + uid + "&order_price=" + appPayPrice + "&pay_type=" + payType + "";
            // The signature covers uid, price and pay type in this fixed order, for example
            // "uid=42&order_price=200&pay_type=1". It goes out with the order request together
            // with the trimmed guarantor account.
            String signKey = SignUtil.sign(param);

            AppApi.submitEarnestIndent(uid, appPayPrice, payType, guarantorEditText.getText().toString().trim(), signKey, new ApiCallback(ApproveActivity.this)
            {
                @Override
                public void onSuccess(ApiResponse response)
                {
                    if (response.getCode() == 0)
                    {
                        AliPayBeen payBeen = JSON.parseObject(response.getData(), AliPayBeen.class);

                        if (payBeen != null)
                        {
                            // rsa2 is true whenever payExtraInfo has any characters, and the same
                            // flag is passed to both buildOrderParamMap and getSign.
                            boolean rsa2 = (payExtraInfo.length() > 0);
                            Map<String, String> params = AliPayUtil.buildOrderParamMap(payBeen.getAppID(), rsa2, "", payBeen.getOrder_sn(), "");
                            // The order string is the built parameter string, then "&", then the
                            // signature computed over the same parameter map.
                            String orderParam = AliPayUtil.buildOrderParam(params) + "&" + AliPayUtil.getSign(params, payExtraInfo, rsa2);

                            final String orderInfo = orderParam;

                            Runnable payRunnable = new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(ApproveActivity.this);
                                    // payV2 blocks until the Alipay flow ends, which is why it
                                    // runs on the thread started below; its result map is passed
                                    // to payHandler tagged SDK_PAY_FLAG.
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    payHandler.sendMessage(msg);
                                }
                            };

                            // 在子线程中调用支付
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                }

                @Override
                public void onFailure(String msg)
                {
                }
            });
        }
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created during field initialisation on the thread that constructs the activity, so
     * handleMessage runs there and can show toasts; the payment thread only posts messages to it.
     */
    private Handler payHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG:
                    // The payload is the map returned by payV2, wrapped in AliPayResult to read
                    // its status and result fields.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        Toast.makeText(ApproveActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(ApproveActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 调用微信支付接口
     *
     * @param uid      用户id
     * @param appPrice 订单金额
     * @param payType  支付的方式
     */
    private void payWithWechat(String uid, String appPrice, String payType)
    {
        if (NetworkUtil.isNetworkAvailable(this))
        {
            // 签名
            String param = "uid=" + uid + "&order_price=" + appPrice + "&pay_type=" + payType + "";
            String signKey = SignUtil.sign(param);

            // Uses the same signing and order request as the Alipay path, but with pay type "2"
            // and the guarantor account sent as typed, without trimming.
            AppApi.submitEarnestIndent(uid, appPrice, payType, guarantorEditText.getText().toString(), signKey, new ApiCallback(ApproveActivity.this)
            {
                @Override
                public void onSuccess(ApiResponse response)
                {
                    if (response.getCode() == 0)
                    {
                        WXPayBeen paySign = JSON.parseObject(response.getData(), WXPayBeen.class);
                        if (paySign != null)
                        {
                            // The order price and order number from the server go to the helper
                            // that was created when the WeChat option was tapped.
                            payHelper.pay("", paySign.getOrder_price(), paySign.getOrder_sn());
                        }
                    }
                }

                @Override
                public void onFailure(String msg)
                {
                }
            });
        }
    }
}
