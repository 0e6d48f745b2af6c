/*
 * Receives a loaded ad image and sets it as the background of WalletFragment.twoBanner; the url
 * argument is not used.
 */
package com.alsatix.home;

import android.graphics.drawable.Drawable;

import com.alsatix.ads.ImageLoadCallback;

/**
 * Callback when loading ads picture
 */
class TwoBannerLoadCallback implements ImageLoadCallback {

	final WalletFragment fragment;

	TwoBannerLoadCallback(WalletFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		fragment.twoBanner.setBackgroundDrawable(drawable);
	}

}
