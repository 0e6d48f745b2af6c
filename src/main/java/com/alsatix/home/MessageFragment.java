/*
 * Shows two web pages under two tabs, each in its own WebView, with one shared progress bar.
 * createView builds the view, and the first page is loaded once the activity exists. Tab clicks go
 * through onClick to switchTab, which recolours the tab underlines, loads a page on its first
 * visit, and shows one WebView while hiding the other. FirstPageClient and SecondPageClient set
 * firstPageLoaded and secondPageLoaded when a load finishes, and switchTab checks these flags
 * before loading again.
 */
package com.alsatix.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsatix.activity.R;
import com.alsatix.base.app.config.AppConfig;

//消息
public class MessageFragment extends BaseFragment implements OnClickListener {

	private WebView webView1;
	private WebView webView2;

	/**
	 * A lazily created single instance kept in a static field, so getInstance returns the same
	 * fragment object on every call after the first.
	 */
	private static MessageFragment instance;
	ProgressBar progressBar;
	/**
	 * Package-visible so the page clients can set them. Each stays false until its page reports a
	 * finished load.
	 */
	boolean firstPageLoaded;
	boolean secondPageLoaded;
	private LinearLayout tab1;
	private LinearLayout tab2;
	private ImageView line2;
	private ImageView line1;

	/**
	 * 获取实例
	 */
	public static MessageFragment getInstance() {
		if (instance == null) {
			instance = new MessageFragment();
		}
		return instance;
	}

	/**
	 * 初始化页面
	 */
	private void initViews(View v) {
		// Every view used by the loaders and switchTab is assigned here, so this must run before
		// any page is loaded.
		webView1 = (WebView) v.findViewById(R.id.messagewebview01);
		webView2 = (WebView) v.findViewById(R.id.messagewebview02);

		line2 = (ImageView) v.findViewById(R.id.message_line02);
		line1 = (ImageView) v.findViewById(R.id.message_line01);
		tab2 = (LinearLayout) v.findViewById(R.id.message_tab02);

		tab1 = (LinearLayout) v.findViewById(R.id.message_tab01);
		progressBar = (ProgressBar) v.findViewById(R.id.messagewebview_bar);

		// Both tabs route clicks to this fragment's onClick.
		tab2.setOnClickListener(this);
		tab1.setOnClickListener(this);
	}

	/**
	 * 加载Html文件
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void loadFirstUrl(String url) {

		// Every load bypasses the cache, so the page is fetched again each time it is loaded. The
		// wide viewport and zoom settings let the user scale it.
		WebSettings settings = webView1.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);

		webView1.loadUrl(url);

		// The client that drives the progress bar and firstPageLoaded is attached here, after
		// loadUrl has been issued.
		webView1.setWebViewClient(new FirstPageClient(this));
	}

	private void switchTab(int check) {
		// tab02 highlights line2 and shows webView2; any other id selects the first tab.
		if (check == R.id.message_tab02) {
			line1.setBackgroundColor(getResources().getColor(R.color.line_color));
			line2.setBackgroundColor(getResources().getColor(R.color.bt_color));
			// Loads until a finish has been reported. After an error the flag is still false, so
			// returning to this tab tries again.
			if (!secondPageLoaded) {
				loadSecondUrl(AppConfig.secondPageUrl);
			}
			webView2.setVisibility(View.VISIBLE);
			webView1.setVisibility(View.GONE);
		} else {
			if (!firstPageLoaded) {
				loadFirstUrl(AppConfig.firstPageUrl);
			}
			line2.setBackgroundColor(getResources().getColor(R.color.line_color));
			line1.setBackgroundColor(getResources().getColor(R.color.bt_color));
			webView1.setVisibility(View.VISIBLE);
			webView2.setVisibility(View.GONE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadSecondUrl(String url) {
		// Same settings as the first page, applied to the second WebView.
		WebSettings settings = webView2.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		webView2.loadUrl(url);

		webView2.setWebViewClient(new SecondPageClient(this));
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initViews runs before the view is returned, so onActivityCreated finds webView1 and
		// progressBar already assigned.
		View v = inflater.inflate(R.layout.fragmentmessage, container, false);
		initViews(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first tab's page is loaded here without checking firstPageLoaded.
		loadFirstUrl(AppConfig.firstPageUrl);
	}

	private MessageBridge bridge;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context holds the host activity, and bridge is built with this fragment passed as both
		// arguments.
		context = getActivity();
		bridge = new MessageBridge(this, this);
	}

	@Override
	public void onClick(View v) {
		// Only the two tab ids switch tabs; other clicks are ignored.
		switch (v.getId()) {
		case R.id.message_tab02:
			switchTab(R.id.message_tab02);
			break;
		case R.id.message_tab01:
			switchTab(R.id.message_tab01);
			break;
		default:
			break;
		}

	}
}
