/*
 * Keeps the banner indicator dots in step with the pager. Each page selection stores the position
 * in WalletFragment.currentBannerIndex, where BannerTask continues from it, and marks that dot
 * focused and all others unfocused.
 */
package com.alsatix.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alsatix.activity.R;

class BannerPageListener implements ViewPager.OnPageChangeListener {
	private int currentPosition;
	final WalletFragment fragment;

	BannerPageListener(WalletFragment fragment) {
		this.fragment = fragment;
		currentPosition = 0;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.currentBannerIndex = position;
		currentPosition = position;
		for (int i = 0; i < fragment.bannerDots.size(); i++) {
			// With a single dot, the indicator is hidden instead of highlighted.
			if (fragment.bannerDots.size() == 1) {
				((View) fragment.bannerDots.get(position))
						.setVisibility(View.GONE);
			} else {
				if (i == position) {

					((View) fragment.bannerDots.get(position))
							.setBackgroundResource(R.drawable.icon_circle_focus_on);
				} else {
					((View) fragment.bannerDots.get(i))
							.setBackgroundResource(R.drawable.icon_circle_focus_off);
				}
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
