/*
 * Shows the page whose address arrives in the intent's url extra inside a WebView. initViews binds
 * the views and calls initSettings, which configures the WebView, starts the load and attaches
 * clients: a progress bar follows the load and hides at 100 percent, and followed links stay
 * inside the same WebView. Both the back image and goBack finish the activity.
 */
package com.alsatix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsatix.util.WalletApplication;

/**
 * 显示网页
 */
public class WebviewActivity extends BaseActivity {
	private WebView webView;
	ProgressBar progressBar;
	TextView titleView;
	private ImageView backButton;
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initSettings() {
		WebSettings settings = webView.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//取消缓存
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        
		webView.loadUrl(getIntent().getStringExtra("url"));
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				super.onProgressChanged(view, newProgress);
				// Progress below 100 shows the bar again if an earlier load hid it, so each new
				// navigation shows its progress.
				if (100 == newProgress) {

					progressBar.setVisibility(View.GONE);
				} else {

					if (View.GONE == progressBar.getVisibility()) {

						progressBar.setVisibility(View.VISIBLE);
					}

					progressBar.setProgress(newProgress);
				}
			}

		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load every clicked link itself instead of
				// handing it to another app.
				return false;
			}
		});
		
	}

	/**
     * 初始化控件
     */
	private void initViews() {
		webView = (WebView) findViewById(R.id.wv_webview_web);
		progressBar = (ProgressBar) findViewById(R.id.pb_webview_bar);
		titleView = (TextView) findViewById(R.id.webview_title);
		backButton = (ImageView) findViewById(R.id.countSafeImageViewBack);
		
		backButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		initSettings();
	}

	/**
	 * Same effect as the back button's click listener.
	 */
	public void goBack(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WalletApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_webview);
		
		initViews();
	}

}
