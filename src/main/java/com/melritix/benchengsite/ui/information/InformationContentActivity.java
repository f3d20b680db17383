/*
 * Shows one article in a WebView whose address is built from the Intent's term_id and id extras
 * and the stored user uid. JavaScript is on, links open in the same view, the back key steps back
 * through the page history first, and the header back button closes the screen at once.
 */
package com.melritix.benchengsite.ui.information;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.view.ProgressWebView;

/**
 * 文章详情界面
 * 详情进入H5
 * @category com.melritix.benchengsite.ui.information
 */
public class InformationContentActivity extends BaseActivity {
    private LinearLayout backButton; //返回键
    private ProgressWebView webView; //进度条界面
    private UserPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.information_content);
        initViews();
    }

    /**
     * 功能模块:
     * 数据初始化界面
     */
    private void initViews() {
        prefs = UserPrefs.getInstance(this);
        backButton = (LinearLayout) findViewById(R.id.page_back);
        webView = (ProgressWebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Missing extras or a missing uid are joined into the query as the text "null" by string
        // concatenation.
        String url = "http://app.localinfo.example//portal/article/index?" +
                "cid=" + getIntent().getStringExtra("term_id") +
                "&id=" + getIntent().getStringExtra("id")
                + "&uid=" + prefs.getString("uid");
        //加载需要显示的网页
        webView.loadUrl(url);
        //覆盖WebView
        //当点击链接时，希望覆盖而不是打开新窗口
        webView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the link itself keeps every followed link inside this
            // WebView instead of handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //加载新的url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InformationContentActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through visited pages first and falls through to the default
        // handling, which closes the screen, once there is no history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            //返回上一页面
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
