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
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) arg2);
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
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public Object instantiateItem(ViewGroup arg0, int arg1) {
		ImageView imageView = (ImageView) fragment.bannerViews.get(arg1);
		((ViewPager) arg0).addView(imageView);
		AdItem item = (AdItem) fragment.adsList.get(arg1);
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
