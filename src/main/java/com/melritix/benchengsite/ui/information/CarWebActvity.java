/*
 * Shows the web page passed in the "URL" extra under a title chosen by the "type" extra, with
 * JavaScript enabled and a fit-to-width, single-column layout. Every navigation the page starts is
 * intercepted in shouldOverrideUrlLoading, and the back key steps back through the view's history
 * before it leaves the activity.
 */
package com.melritix.benchengsite.ui.information;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.BaseActivity;

public class CarWebActvity extends BaseActivity {


    private TextView titleText;
    private WebView webView;

    private String pageType;
    private String url;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wevview_activity);
        pageType= getIntent().getStringExtra("type");
        titleText=(TextView)findViewById(R.id.tv);

        webView= (WebView) findViewById(R.id.wv_webView);
        // "0", "1" and "3" each pick a fixed title, and any other value, "2" included, gets the
        // last one. The extra must be present, because equals is called on it.
        if(pageType.equals("0")){
            titleText.setText("违章查询");
        }else if (pageType.equals("1")){
            titleText.setText("城市信息");
        }else if (pageType.equals("3")){
         titleText.setText("商务合作");
        }else{
            titleText.setText("行业信息");
        }



        // url stays null when the extra is missing, and loadUrl below receives it as it is.
        if (getIntent().getStringExtra("URL")!=null){
            url= getIntent().getStringExtra("URL");
        }

        titleText=(TextView)findViewById(R.id.tv);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Wide viewport plus overview mode fit the page to the screen width, and SINGLE_COLUMN
        // reflows the text into one column.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setDefaultFontSize(15);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("")) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(it);
                }
                return true;
            }
        });
        webView.loadUrl(url);


    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and falls through to the default handling only when
        // there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
