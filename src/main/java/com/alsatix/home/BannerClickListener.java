/*
 * Opens the clicked banner's ad in WebviewActivity, passing its click URL as the "url" extra, but
 * only when that URL starts with "http". BannerPagerAdapter attaches one listener per page,
 * carrying that page's AdItem.
 */
package com.alsatix.home;

import android.content.Intent;
import android.view.View;

import com.alsatix.activity.WebviewActivity;
import com.alsatix.ads.AdItem;

class BannerClickListener implements View.OnClickListener {

	final BannerPagerAdapter adapter;
	private final AdItem adItem;

	BannerClickListener(BannerPagerAdapter adapter, AdItem item) {
		this.adapter = adapter;
		this.adItem = item;
	}

	@Override
	public void onClick(View arg0) {
		{
			System.out.println("////" + adItem.getClickUrl());
			if (adItem != null
					&& (adItem.getClickUrl() != null && adItem.getClickUrl()
							.startsWith("http"))) {
				Intent intent = new Intent();
				intent.setClass(adapter.fragment.context, WebviewActivity.class);
				intent.putExtra("url", adItem.getClickUrl());
				adapter.fragment.startActivity(intent);
			}
		}
	}

}
