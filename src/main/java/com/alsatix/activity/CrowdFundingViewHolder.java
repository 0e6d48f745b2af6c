/*
 * Holds one crowdfunding row's subviews, filled once by CrowdFundingAdapter when a row is inflated
 * and kept as that row's tag so recycled rows skip the findViewById lookups.
 */
package com.alsatix.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.alsatix.view.MySinkingView;
import com.alsatix.view.TimerTextView;

/**
 * 众筹列表项控件
 */
public final class CrowdFundingViewHolder {
	final CrowdFundingActivity activity;
	
	public CrowdFundingViewHolder(CrowdFundingActivity activity) {
		this.activity = activity;
	}
	
	public TextView nameView;
    public ImageView imageView;
    public TimerTextView timerView;
	public TextView numView;
	public TextView daysView;
	public TextView limitsView;
	public ImageView clockView;
	public MySinkingView sinkingView;
}
