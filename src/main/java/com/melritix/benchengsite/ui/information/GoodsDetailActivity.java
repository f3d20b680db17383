/*
 * Shows a goods page from a URL in a WebView and adds a bottom bar for collecting, calling,
 * chatting and opening the publisher's shop. Every value comes from intent extras read in
 * onCreate; initViews then loads the page and sets the collect icon from is_collect.
 * onBottomNavClick dispatches on the clicked view's id. Collect, chat and shop first check the
 * inherited userPrefs login and send a logged-out user to LoginsActivity. The collect action posts
 * to AppApi.addCollection and updates the icon from the server's reply.
 */
package com.melritix.benchengsite.ui.information;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.NewBean;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.personal.ManageShopActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.view.ProgressWebView;

/**
 * 商品详情页
 */
public class GoodsDetailActivity extends BaseActivity {
    private NewBean newBean = new NewBean();
    private ProgressWebView webView;
    private String directUrl;
    private String newsId;
    private String isCollect;     // 0：未收藏  1：已收藏
    private String isHaveShop;     //0:没有；1：有。

    private String mobile;
    private String newTitle;       //标题
    private String newContent;       //内容简介

    private String userNickname;

    private View bottomNavLayout;
    private ImageView collectImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);

        // getStringExtra returns null for any extra the caller left out, so each of these fields
        // may be null.
        directUrl = getIntent().getStringExtra("direct_url");
        newsId = getIntent().getStringExtra("news_id");
        isCollect = getIntent().getStringExtra("is_collect");
        isHaveShop = getIntent().getStringExtra("is_have_shop");

        mobile = getIntent().getStringExtra("mobile");
        newTitle = getIntent().getStringExtra("newtitle");
        newContent = getIntent().getStringExtra("newcontent");

        userNickname = getIntent().getStringExtra("user_nicename");

        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initViews() {
        webView = (ProgressWebView) findViewById(R.id.webView);
        // 允许使用js
        webView.getSettings().setJavaScriptEnabled(true);
        //使网页能够进行缩放操作。
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Links inside the page are handled by the WebViewClient below.
        webView.loadUrl(directUrl);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
                view.loadUrl(url);
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to a browser.
                return true;
            }

        });

        bottomNavLayout = findViewById(R.id.layout_bottom_nav);
        collectImage = (ImageView) findViewById(R.id.image_collect);

        // A null is_collect leaves whatever image the layout sets; "1" shows the selected icon and
        // any other value shows the normal one.
        if (isCollect != null) {
            if (isCollect.equals("1")) {
                collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
            } else {
                collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
            }
        }
    }

    /**
     * Connectivity is checked before any request is sent; offline it only shows a toast.
     */
    private void collectGoods() {

        if (NetworkUtil.isNetworkAvailable(GoodsDetailActivity.this)) {
            // Sends the logged-in uid, the news id, title and summary, with the type fixed at "6".
            AppApi.addCollection(userPrefs.getString("uid"), newsId, newTitle, "6", newContent, new ApiCallback(GoodsDetailActivity.this) {
                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public void onSuccess(ApiResponse response) {
                    // Code 0 marks the item as collected; any other code shows the normal icon
                    // again. Both branches show the server's message.
                    if (response.getCode() == 0) {
                        collectImage.setImageResource(R.mipmap.ic_shop_collect_selected);
                        ToastUtils.showShort(GoodsDetailActivity.this, response.getMessage());
                    } else {
                        collectImage.setImageResource(R.mipmap.ic_shop_collect_normal);
                        ToastUtils.showShort(GoodsDetailActivity.this, response.getMessage());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failed request leaves the icon as it was and only shows the error text.
                    ToastUtils.showShort(GoodsDetailActivity.this, errorMsg);
                }
            });
        } else {
            ToastUtils.showShort(GoodsDetailActivity.this, "网络异常");
        }
    }


    /**
     * The collect, chat and shop ids need a login; the phone ids do not.
     */
    public void onBottomNavClick(View v) {
       switch (v.getId()) {
            case R.id.image_collect: // 收藏
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                } else {
                    collectGoods();
                }
                break;
            case R.id.image_phone: // 电话
            case R.id.text_call_phone:
                // An empty or null mobile means there is no number to dial.
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(GoodsDetailActivity.this, "他没有留下电话");

                } else {

                    // ACTION_DIAL only opens the dialer with the number filled in, so the user
                    // still places the call.
                    Intent intentDirect = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    startActivity(intentDirect);
                }

                break;

            case R.id.image_chat: // IM会话
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                } else {

                    // The publisher's mobile is also their chat id, so without it chat is not
                    // offered.
                    if (TextUtils.isEmpty(mobile)) {
                        ToastUtils.showShort(GoodsDetailActivity.this, "暂不支持会话");

                    } else {
                        // ChatActivity gets the mobile as "userId" and the publisher's nickname
                        // for display.
                        startActivity(new Intent(this, ChatActivity.class)
                                .putExtra("userId", mobile)
                                .putExtra("nickname", userNickname));
                    }
                }

                break;
            case R.id.image_store: // 店铺
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                } else {
                    // "0" means the publisher has no shop. Any other value opens
                    // ManageShopActivity with type 1 and the publisher uid taken from this
                    // activity's own "uid" extra.
                    if (isHaveShop.equals("0")) {
                        ToastUtils.showShort(GoodsDetailActivity.this, "该发布人还没有店铺");

                    } else {
                        startActivity(new Intent(GoodsDetailActivity.this, ManageShopActivity.class).putExtra("type", 1)
                                .putExtra("uid", getIntent().getStringExtra("uid")));

                    }
                }

        }
    }

}
