/*
 * Waits about two seconds on a Timer, then hands the next step to SplashTimerTask, which is given
 * this screen with its handler and loginIntent fields.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Timer;

/**
 * 说明：启动页面，约2秒后进入登录界面
 */
public class LaunchActivity extends BaseActivity {

	/** 版本更新信息，isNeedUpdate 为 "Y" 时转给登录界面 */
	static HashMap updateInfo;

	LaunchHandler handler;
	Intent loginIntent;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
		handler = new LaunchHandler(this);
		// A TimerTask runs on the Timer's background thread, so handler is created before
		// scheduling.
		timer = new Timer();
		timer.schedule(new SplashTimerTask(this), 2000);
	}

	@Override
	protected void onDestroy() {
		// 页面关闭后不再跳转
		timer.cancel();
		super.onDestroy();
	}
}
