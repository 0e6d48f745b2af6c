/*
 * Runs on the looper of the thread that creates it, which is the main thread when
 * WalletFragment.onCreate creates it. Message 20 moves bannerPager to currentBannerIndex, and
 * message 0 toasts msg.obj as text.
 */
package com.alsatix.home;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Drives the banner auto-scroll and shows toast messages while the
 * referenced fragment is still alive.
 */
@SuppressLint("HandlerLeak")
class WalletHandler extends Handler {
	private WeakReference fragmentRef;

	final WalletFragment fragment;

	public WalletHandler(WalletFragment fragment, WalletFragment referenced) {
		
		this.fragment = fragment;
		fragmentRef = new WeakReference(referenced);
	}

	@Override
	public void handleMessage(Message msg) {
		final WalletFragment referenced = (WalletFragment) fragmentRef
				.get();
		// Messages are dropped once the weakly held fragment is collected; fields are still read
		// through the direct reference.
		if (null == referenced) {
			return;
		}
		switch (msg.what) {
		case 20:
			fragment.bannerPager.setCurrentItem(fragment.currentBannerIndex);
			break;
		case 0:
			// msg.obj + "" turns a null object into the text "null".
			fragment.showToast(fragment.context, msg.obj + "", 2000);
		}
	}
}
