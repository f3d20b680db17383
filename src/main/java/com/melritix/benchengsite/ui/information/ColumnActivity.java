/*
 * Shows a portal page in a progress web view under a column title taken from the "column" extra.
 * The page id comes from an int extra that defaults to 1. Links load inside the same view, the
 * back key steps through that history before leaving, and the header back area closes the activity
 * at once.
 */
package com.melritix.benchengsite.ui.information;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.view.ProgressWebView;

public class ColumnActivity extends BaseActivity {

    private LinearLayout backLayout;
    private UserPrefs prefs;
    private TextView titleText;
    private ProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.column);
        initViews();
    }

    private void initViews() {
        prefs = UserPrefs.getInstance(this);
        titleText=(TextView)findViewById(R.id.tv);
        titleText.setText(getIntent().getStringExtra("column"));
        backLayout= (LinearLayout) findViewById(R.id.page_back);
        webView=(ProgressWebView)findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        // The id query value is the int extra, so a launch without it loads the page with id 1.
        webView.loadUrl("http://app.sample.example/portal/page/index?id="
                + getIntent().getIntExtra("", 1));
        // Loading each clicked link in this same view keeps navigation in the app and builds the
        // history that onKeyDown walks back through.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while there is one, and otherwise closes the activity
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
