/*
 * Supplies banner pages to the ViewPager from WalletFragment. The page count is adsList.size(),
 * and each page is the prebuilt ImageView at the same index in bannerViews, with a
 * BannerClickListener for the matching AdItem.
 */
package com.alsatix.home;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsatix.ads.AdItem;

class BannerPagerAdapter extends PagerAdapter {

	final WalletFragment fragment;

	BannerPagerAdapter(WalletFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {
		return fragment.adsList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
		// a rebuilt bannerViews list is actually shown.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view is reused, not inflated; destroyItem only removes it from the container.
		ImageView imageView = (ImageView) fragment.bannerViews.get(position);
		container.addView(imageView);
		AdItem item = (AdItem) fragment.adsList.get(position);
		imageView.setOnClickListener(new BannerClickListener(this, item));
		return imageView;
	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

}
