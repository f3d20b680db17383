/*
 * Shows the user's QR code. onCreate inflates the layout, finds the image view, then asks the
 * server for the user's info with the stored uid, but only if the network is available. When the
 * reply code is 0, the data is parsed into a PersonalInformationBean and the server's QR image
 * path is loaded into the view through Universal Image Loader. If that image load fails, a QR
 * bitmap encoding the user's mobile number is built locally with ZXing and shown instead. A
 * non-zero code, a failed request or no network each show a short toast.
 */
package com.melritix.benchengsite.ui.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.PersonalInformationBean;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.chat.BaseActivity;

/**
 * 我的二维码
 */

public class MyQRCodeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView qrCodeImage;
    /**
     * Size of the locally built QR bitmap in pixels. Both the ZXing matrix and the pixel buffer
     * use it, so the buffer holds 450*450 = 202500 ints.
     */
    private int width = 450; // 宽
    private int height = 450; // 高


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_qrcode_layout);
        // initViews has to run before loadQrCode, because the callbacks write into qrCodeImage.
        initViews();
        loadQrCode();
    }

    private void initViews() {
        qrCodeImage = (ImageView) findViewById(R.id.iv_erweima);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * 生成二维码Bitmap
     *
     * @param content 待转换成二维码的url、文字等信息
     * @return 生成的二维码bitmap
     */
    private Bitmap createQrBitmap(String content) {
        // Stays null if encoding or bitmap creation throws, and the caller then passes that null
        // to setImageBitmap.
        Bitmap bitmap = null;
        try {
            // 生成二维码图像参数
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width,
                    height);
            // Row-major ARGB buffer where pixel (x, y) sits at y*width + x. For example, x=3, y=2
            // gives 2*450+3 = 903.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and unset ones opaque white.
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because each row is packed with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void loadQrCode() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            AppApi.getUserInfo(userPrefs.getString
                    ("uid"), new ApiCallback(this) {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Only code 0 counts as success. Any other code shows the server's message
                    // instead.
                    if (response.getCode() == 0) {
                        PersonalInformationBean bean = JSON.parseObject
                                (response.getData(), PersonalInformationBean.class);
                        if(bean != null) {
                            // Captured as final so the anonymous listener can still read it when
                            // the image load fails, after onSuccess has returned.
                            final String mobile = bean.getMobile();
                            // The bean's qrcode value is appended to a fixed base path. Local
                            // generation happens only when this load fails, so a successful server
                            // image is never replaced.
                            ImageLoader.getInstance().displayImage("http://qr.example/data/upload/"+bean.getQrcode(),qrCodeImage, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    // 取不到服务器的二维码图片时, 用手机号在本地生成
                                    qrCodeImage.setImageBitmap(createQrBitmap(mobile));
                                }
                            });
                        }
                    } else {
                        ToastUtils.showShort
                                (MyQRCodeActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtils.showShort(MyQRCodeActivity.this, message);
                }
            });
        } else {
            ToastUtils.showShort(this, "网络异常");
        }
    }
}
