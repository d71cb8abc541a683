/*
 * Shows a web page whose URL and title both come from the launching Intent's extras. The title
 * goes into the title view set up by BaseActivity.
 */
package com.lanveto;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanveto.base.BaseActivity;

/**
 * 网页（用户协议、在线学习）：显示 extra "url"，标题为 extra "name"
 */
public class AgreementWebView extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_webview);
		tv_title_centre.setText(getIntent().getStringExtra("name"));
		webView = (WebView) findViewById(R.id.webview);
		// 页面里的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
