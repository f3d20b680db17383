/*
 * Shows one published item, taking everything it displays from the launching intent's extras,
 * which onCreate reads once into fields; the page body is the direct_url page loaded into a
 * WebView. The four bottom-bar buttons share one click handler that dispatches on view id, and
 * collecting, chatting and opening the shop each send a user who is not logged in to the login
 * screen first. Collecting calls the server, sets isCollect from the reply, redraws the icon and
 * posts the new state with the list position over EventBus. The title bar's right button opens a
 * route screen and passes the end-point extras through unchanged.
 */
package com.melritix.benchengsite.ui.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.FirstEvent;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.chat.ChatActivity;
import com.melritix.benchengsite.ui.login.LoginsActivity;
import com.melritix.benchengsite.ui.map.MapRouteActivity;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用信息详情: direct_url 的页面, 底栏收藏、电话、聊天、店铺, 标题栏右侧路线
 */
public class PublicDetailsActivity extends BaseActivity {

    private ImageView collectImage;
    /**
     * Each is copied from the intent extra of the same name, except phone, which comes from
     * iphone; any of them is null when the caller leaves that extra out.
     */
    private String infoId, uid, phone, title, describe, isCollect, isHaveShop, nickname;
    /**
     * Index of this item in the caller's list, sent back in the collect event; it is -1 when the
     * extra is absent.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_details_layout);
        Intent intent = getIntent();
        infoId = intent.getStringExtra("id");
        uid = intent.getStringExtra("uid");
        phone = intent.getStringExtra("iphone");
        title = intent.getStringExtra("title");
        describe = intent.getStringExtra("describe");
        isCollect = intent.getStringExtra("is_collect");
        isHaveShop = intent.getStringExtra("is_have_shop");
        nickname = intent.getStringExtra("nickname");
        position = intent.getIntExtra("position", -1);

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        TextView routeText = (TextView) findViewById(R.id.tv_titleRight);
        // The route button is shown only when an end_lat extra is present, so titleRight can be
        // reached only when a destination latitude exists.
        routeText.setVisibility(TextUtils.isEmpty(intent.getStringExtra("end_lat")) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_describe)).setText(describe);
        collectImage = (ImageView) findViewById(R.id.image_collect);
        showCollect();
        WebView webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(intent.getStringExtra("direct_url"))) {
            webView.loadUrl(intent.getStringExtra("direct_url"));
        }
    }

    private void showCollect() {
        // Only the exact string "1" counts as collected; null, "0" or any other value shows the
        // normal icon.
        collectImage.setImageResource("1".equals(isCollect) ? R.mipmap.ic_shop_collect_selected : R.mipmap.ic_shop_collect_normal);
    }

    /**
     * 路线
     */
    public void titleRight(View v) {
        startActivity(new Intent(this, MapRouteActivity.class)
                .putExtra("end_place", getIntent().getStringExtra("end_place"))
                .putExtra("end_lat", getIntent().getStringExtra("end_lat"))
                .putExtra("end_lng", getIntent().getStringExtra("end_lng")));
    }

    private void toggleCollect() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort(this, "网络异常");
            return;
        }
        AppApi.addCollection(userPrefs.getString("uid"), infoId, title, "2", describe, new ApiCallback(this) {
            @Override
            public void onSuccess(ApiResponse response) {
                // The reply code alone decides the new state: 0 marks the item collected, any
                // other code marks it not collected, and the server message is shown either way.
                isCollect = response.getCode() == 0 ? "1" : "0";
                showCollect();
                ToastUtils.showShort(PublicDetailsActivity.this, response.getMessage());
                // 通知列表更新收藏状态
                EventBus.getDefault().post(new FirstEvent("判断收藏", position, isCollect));
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(PublicDetailsActivity.this, message);
            }
        });
    }

    public void onBottomNavClick(View v) {
        switch (v.getId()) {
            case R.id.image_collect:
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                } else {
                    toggleCollect();
                }
                break;
            case R.id.image_phone:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(this, "他没有留下电话");
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                }
                break;
            case R.id.image_chat:
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                } else if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showShort(this, "暂不支持会话");
                } else if (uid != null && uid.equals(userPrefs.getString("uid"))) {
                    ToastUtils.showShort(this, "这是您发布的信息");
                } else {
                    // The chat peer is identified by the publisher's phone number, so an empty
                    // phone disables chat in the branch above.
                    startActivity(new Intent(this, ChatActivity.class).putExtra("userId", phone).putExtra("nickname", nickname));
                }
                break;
            case R.id.image_store:
                if (!userPrefs.isLogin()) {
                    startActivity(new Intent(this, LoginsActivity.class));
                    ToastUtils.showShort(this, "请先登录");
                } else if (isHaveShop == null || "0".equals(isHaveShop)) {
                    ToastUtils.showShort(this, "该发布人还没有店铺");
                } else {
                    startActivity(new Intent(this, ManageShopActivity.class).putExtra("type", 0).putExtra("uid", uid));
                }
                break;
        }
    }
}
