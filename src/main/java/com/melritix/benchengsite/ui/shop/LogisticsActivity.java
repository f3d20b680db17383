/*
 * Shows a parcel-tracking web page in a WebView, built from the courier type and tracking number
 * passed as the "type" and "postid" extras.
 */
package com.melritix.benchengsite.ui.shop;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.BaseActivity;

public class LogisticsActivity extends BaseActivity {
	private String type = "";
	private String postid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics);

		// get Data.
		if (getIntent() != null) {
			type = getIntent().getStringExtra("type");
			postid = getIntent().getStringExtra("postid");
		} else {
			// With no intent, the layout is shown but no page is loaded.
			return;
		}

		final WebView webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
	    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
	    // an external browser.
	    webView.setWebViewClient(new WebViewClient());
		webView.loadUrl("https://m.kuaidi100.com/index_all.html?type=" + type + "&postid=" + postid);
	}

}
