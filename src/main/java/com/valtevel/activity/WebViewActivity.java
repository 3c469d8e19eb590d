/*
 * Loads the page given in the "url" extra under a title bar showing the "title" extra; the back
 * button closes the screen.
 */
package com.valtevel.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valtevel.R;

/**
 * 网页界面：帮助、积分规则、积分抽奖等页面，标题和地址由intent的"title"、"url"传入
 */
public class WebViewActivity extends TitleBaseFragmentActivity {
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initActionBar(getWindow().getDecorView(), getIntent().getStringExtra("title"), R.drawable.default_btn_back_style, -1, -1);
		webView = (WebView) findViewById(R.id.webview);
		// With a WebViewClient set, tapped links load inside this WebView instead of handing the
		// URL to a browser app.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("url");
		// Without a url the view stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onLeftButtonClick() {
		finish();
	}

	@Override
	public void onRight1ButtonClick() {
	}

	@Override
	public void onRight2ButtonClick() {
	}
}
