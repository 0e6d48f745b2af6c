/*
 * Delivers an asynchronously loaded image to the list row still tagged with the requested path,
 * and uses a placeholder drawable when loading returned null.
 */
package com.alsatix.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alsatix.ads.ImageLoadCallback;

class CrowdFundingImageCallback implements ImageLoadCallback {
	private final String url;
	
	final CrowdFundingAdapter adapter;
	
	CrowdFundingImageCallback(CrowdFundingAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	@Override
	public void onImageLoaded(Drawable drawable, String key) {
		ImageView image = (ImageView) adapter.listView.findViewWithTag(url);
		// The tag check skips a row recycled to another path after the request; when no view
		// matches, the image is dropped.
		if (image != null && image.getTag().equals(key)) {
			if (drawable != null) {
				image.setImageDrawable(drawable);
			} else {
				image.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.picture));
			}
		}
	}
}
