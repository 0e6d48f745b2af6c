/*
 * Reports the second message page's loading to the owning MessageFragment. It shows the shared
 * progress bar when a page starts and hides it when the page finishes or fails.
 */
package com.alsatix.home;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SecondPageClient extends WebViewClient {

	SecondPageClient(MessageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// 开始加载网页时要做的工作
		owner.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Only a finished load sets secondPageLoaded, which stops switchTab from loading the page
		// again. An error alone leaves the flag false.
		super.onPageFinished(view, url);

		// 加载完成要做的工作
		owner.progressBar.setVisibility(View.INVISIBLE);
		owner.secondPageLoaded = true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 返回false，由当前WebView自行加载链接
		return false;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// 加载失败的时候回调，这里写失败之后要做的事情
		owner.progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * The progress bar is shared with FirstPageClient, so whichever page reports last decides
	 * whether it is visible.
	 */
	final MessageFragment owner;
}
