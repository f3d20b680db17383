/*
 * Shows a fixed agreement page: onCreate inflates the layout, then initViews sets the title,
 * configures the WebView and loads the page, keeping tapped links inside the view and letting Back
 * step through them.
 */
package com.melritix.benchengsite.ui.personal;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.BaseActivity;

/**
 * 用户协议
 *
 */

public class YhxyActivity extends BaseActivity {
	private WebView webView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, because findViewById only finds views in the inflated
		// layout.
		setContentView(R.layout.yhxylayout);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		webView = (WebView) findViewById(R.id.webView);
		titleView.setText("用户协议");
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(false);
		// Loading the URL here and returning true keeps followed links in this WebView instead of
		// handing them to another app.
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
				// Only key-down is handled, so one Back press moves one page back; with no
				// history, returning false lets the activity handle Back.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
						webView.goBack();
						return true;
					}
				}
				return false;
			}
		});
		webView.loadUrl("http://app.portal.example/public/disclaimer.html");
		webView.requestFocus();
	}

	public void titleRight(View view) {
	}
}
