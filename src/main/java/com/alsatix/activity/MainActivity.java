/*
 * Hosts three tab fragments in one container under a shared title bar. onCreate builds the
 * fragments once, wires the three tab labels to onClick and shows the first tab. Each click maps
 * the view id to an index for showTab. showTab adds a fragment to the container the first time it
 * is shown and afterwards only hides and shows fragments, so each one keeps its views across
 * switches. currentTab records which fragment is on screen.
 */
package com.alsatix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alsatix.home.AccountBookFragment;
import com.alsatix.home.MessageFragment;
import com.alsatix.home.WalletFragment;
import com.alsatix.util.ScreenMetrics;

/**
 * 说明：主界面，底部三个标签：钱包、账本、消息
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * TITLES, TAGS, tabViews and fragments are parallel by index: 0 is the wallet, 1 the book and
	 * 2 the message tab.
	 */
	private static final String[] TITLES = { "钱包", "账本", "消息" };
	private static final String[] TAGS = { "wallet", "book", "message" };

	private TextView titleView;
	private TextView[] tabViews;
	private Fragment[] fragments;
	/** 当前显示的标签，-1 表示还没有 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DimenUtil 和 MorePopupWindow 用到屏幕尺寸
		ScreenMetrics.updateMetrics(this);
		setContentView(R.layout.activity_main);
		titleView = (TextView) findViewById(R.id.main_title);
		tabViews = new TextView[] { (TextView) findViewById(R.id.main_tab_wallet),
				(TextView) findViewById(R.id.main_tab_book), (TextView) findViewById(R.id.main_tab_message) };
		for (TextView tab : tabViews) {
			tab.setOnClickListener(this);
		}
		// The wallet and message fragments come from getInstance, while the book fragment is
		// constructed anew each time the activity is created.
		fragments = new Fragment[] { WalletFragment.getInstance(), new AccountBookFragment(),
				MessageFragment.getInstance() };
		showTab(0);
	}

	/**
	 * 显示第 index 个标签：第一次显示时加入容器，之后只切换显隐
	 */
	private void showTab(int index) {
		// Clicking the tab already on screen returns here, so no empty transaction is committed
		// and the title is not reset.
		if (index == currentTab) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// currentTab is -1 only before the first showTab, when there is no fragment to hide.
		if (currentTab >= 0) {
			ft.hide(fragments[currentTab]);
		}
		// The tag from TAGS is given only on add; later switches reach the fragment through the
		// array instead.
		if (fragments[index].isAdded()) {
			ft.show(fragments[index]);
		} else {
			ft.add(R.id.main_container, fragments[index], TAGS[index]);
		}
		ft.commit();
		currentTab = index;
		titleView.setText(TITLES[index]);
		for (int i = 0; i < tabViews.length; i++) {
			// The selected tab takes the bt_color resource and every other tab a fixed opaque
			// grey, so exactly one label is highlighted.
			tabViews[i].setTextColor(i == index ? getResources().getColor(R.color.bt_color) : 0xFF666666);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tab_wallet:
			showTab(0);
			break;
		case R.id.main_tab_book:
			showTab(1);
			break;
		case R.id.main_tab_message:
			showTab(2);
			break;
		}
	}
}
