/*
 * Opens the page given by the "url" extra in a WebView at its natural width, since wide viewport
 * and overview mode are turned off. Every link loads in the same view. A key listener on the view
 * consumes a back press while there is page history and returns false once it is empty, so the key
 * then goes on to the activity. JavaScript is never turned on here, so it stays at the WebView
 * default of off.
 */
package com.melritix.benchengsite.ui.information;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.BaseActivity;

public class ErWeiMaWebActivity extends BaseActivity {

    private WebView webView;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erweima_web);
        url= getIntent().getStringExtra("url");

        webView= (WebView) findViewById(R.id.webView);

        WebSettings settings= webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setAppCacheEnabled(true);
        settings.setDisplayZoomControls(true);
        settings.setDefaultFontSize(15);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is checked, so each back press steps back one page.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK ){
                        if(webView.canGoBack()){
                            webView.goBack();//返回上一页面
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        webView.loadUrl(url);
        // Giving the WebView focus lets its OnKeyListener receive the back key.
        webView.requestFocus();

    }
}
