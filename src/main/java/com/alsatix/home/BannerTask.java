/*
 * Advances the banner index by one, wrapping at bannerViews.size() (with 3 views, 2 becomes 0),
 * then posts message 20 to WalletHandler.
 */
package com.alsatix.home;

class BannerTask implements Runnable {
	final WalletFragment fragment;

	BannerTask(WalletFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		synchronized (fragment.bannerPager) {
			fragment.currentBannerIndex = (fragment.currentBannerIndex + 1)
					% fragment.bannerViews.size();
			fragment.handler.sendEmptyMessage(20);
		}
	}
}
