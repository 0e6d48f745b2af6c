/*
 * Holds the details screen for as long as an image request is pending, and writes the delivered
 * drawable into the screen's goodsImage view.
 */
package com.alsatix.activity;

import android.graphics.drawable.Drawable;

import com.alsatix.ads.ImageLoadCallback;

/**
 * 商品详情图片加载回调：图片取到后显示在详情页的goodsImage上，取不到时保留原图。
 */
class HttpCallback implements ImageLoadCallback {
    final CommodityDetailsActivity activity;

    HttpCallback(CommodityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        if (drawable != null) {
            activity.goodsImage.setImageDrawable(drawable);
        }
    }
}
