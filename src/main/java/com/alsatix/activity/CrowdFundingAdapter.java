/*
 * Renders crowdfunding products, held as maps in the activity's productList, one row per map. Each
 * row's subviews are looked up once, cached in a CrowdFundingViewHolder stored as the row's tag,
 * and refilled from the map's string fields on every getView. A row shows a fill gauge of sold
 * against target amount, a countdown timer driven by the colon-separated time field, name, rate
 * and term text, and an image loaded asynchronously and matched back to its row by tag through
 * listView.
 */
package com.alsatix.activity;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsatix.ads.AdsPictureRequest;
import com.alsatix.ads.ImageLoadCallback;
import com.alsatix.view.MySinkingView;
import com.alsatix.view.TimerTextView;

import java.util.Map;

/**
 * 众筹列表展示
 */
class CrowdFundingAdapter extends BaseAdapter {
	final CrowdFundingActivity activity;
	
    /**
     * Searched by CrowdFundingImageCallback for the image view tagged with a loaded key.
     */
    ListView listView;

	public CrowdFundingAdapter(CrowdFundingActivity activity, ListView listView) {
		this.activity = activity;
    	this.listView = listView;
	}
    
    /**
     * The callback finds the target image by tag when the load finishes rather than holding the
     * view, so a recycled row whose tag has moved to another path is left alone.
     */
    private void loadImage(String key, ImageView view) {
    	ImageLoadCallback callback = new CrowdFundingImageCallback(this, key);
    	
    	AdsPictureRequest request = new AdsPictureRequest();
    	request.load(key, callback);
    }
    
    @Override
    public int getCount() {
	    return activity.productList.size();
    }

    @Override
    public Object getItem(int position) {
	    return activity.productList.get(position);
    }

    @Override
    public long getItemId(int position) {
	    return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	CrowdFundingViewHolder holder;
    	// New rows inflate the layout and cache every subview in a holder; recycled rows reuse the
    	// holder from their tag.
    	if (null == convertView) {
            convertView = View.inflate(activity, R.layout.activity_crowdfunding_list_item_2, null);
			holder = new CrowdFundingViewHolder(activity);
			holder.nameView = (TextView) convertView.findViewById(R.id.crowdfundingItemTextViewName);
			holder.imageView = (ImageView) convertView.findViewById(R.id.crowdfundingItemImageViewName);
			holder.timerView = (TimerTextView) convertView.findViewById(R.id.crowdfundingItemTextViewCount);
			holder.numView = (TextView) convertView.findViewById(R.id.crowdfundingItemTextViewNum3);
			holder.daysView = (TextView) convertView.findViewById(R.id.crowdfundingItemTextViewDays);
			holder.limitsView = (TextView) convertView.findViewById(R.id.crowdfundingItemTextViewLimits);
			holder.clockView = (ImageView) convertView.findViewById(R.id.crowdfundingItemImageViewClock);
			holder.sinkingView = (MySinkingView)convertView.findViewById(R.id.sinking);
			convertView.setTag(holder);
		} else {
			holder = (CrowdFundingViewHolder) convertView.getTag();
		}
    	
		String productName = (String) ((Map) activity.productList.get(position)).get("productName");
		String shortName = (String) ((Map) activity.productList.get(position)).get("shortName");
		String batch = (String) ((Map) activity.productList.get(position)).get("batch");
		String closePeriod = (String) ((Map) activity.productList.get(position)).get("closePeriod");
		String imagePath = (String) ((Map) activity.productList.get(position)).get("imagePath");
		String productSeq = (String) ((Map) activity.productList.get(position)).get("productSeq");
		String profitAmt = (String) ((Map) activity.productList.get(position)).get("profitAmt");
		String stat = (String) ((Map) activity.productList.get(position)).get("stat");
		String timeLimit = (String) ((Map) activity.productList.get(position)).get("timeLimit");
		String timeSecond = (String) ((Map) activity.productList.get(position)).get("timeSecond");
		String usrProfitRate = (String) ((Map) activity.productList.get(position)).get("usrProfitRate");
		String viewSurplusAmt = (String) ((Map) activity.productList.get(position)).get("viewSurplusAmt");
		// 如果不是可售状态则无剩余可投
		if (!"S".equals(stat) && !"I".equals(stat)) {
			viewSurplusAmt = "0.00";
		}
		if(null != closePeriod && closePeriod.length() > 0) {
			holder.limitsView.setText("期限(" + closePeriod + "天之后可转让)");
		} else {
			holder.limitsView.setText("期限");
		}
    	
		// 关闭硬件加速
		if (Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 == activity.getSdkVersion() || Build.VERSION_CODES.ICE_CREAM_SANDWICH == activity.getSdkVersion() || Build.VERSION_CODES.JELLY_BEAN == activity.getSdkVersion()) {
			// Applies only on API levels 14, 15 and 16; other versions keep the default layer
			// type.
			holder.sinkingView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		holder.sinkingView.setText1(activity.formatAmount(profitAmt));
		// The second label reads sold/target, where sold is profitAmt minus viewSurplusAmt; for
		// 10000 and 2500 it shows 7500 against 10000, each passed through the activity's
		// formatters.
		holder.sinkingView.setText2(activity.formatNumber(Float.parseFloat(profitAmt) - Float.parseFloat((viewSurplusAmt)) + "") + "/" + activity.formatAmount(profitAmt));
		
		// Fraction sold, 0.75 for the same numbers; it is computed before the zero check but only
		// applied when profitAmt is neither "0" nor "0.00", otherwise the gauge is set to 0.
		float percent = (float) ((Double.parseDouble(profitAmt) - Double.parseDouble(viewSurplusAmt))/ Double.parseDouble(profitAmt));
		if(!"0".equals(profitAmt) && !"0.00".equals(profitAmt)) {
			holder.sinkingView.setPercent(percent);
		} else {
			holder.sinkingView.setPercent(0);
		}
		
		// 这里面的文字信息会动态改变的
		holder.timerView.setState(stat);
		
		// The time field has to split on colons into at least four numbers; with fewer, the timer
		// keeps whatever values it had.
		String times[] = ((String) ((Map) activity.productList.get(position)).get("time")).split(":");

		// A running timer only has its values refreshed, so rebinding a recycled row does not call
		// run a second time; an idle timer is set and started.
		if (!holder.timerView.isRunning()) {
			if (times.length >= 4) {
				holder.timerView.setTimes(Long.parseLong(times[0]), Long.parseLong(times[1]), Long.parseLong(times[2]), Long.parseLong(times[3]));
				holder.timerView.run();
			}
		} else {
			if (times.length >= 4) {
				holder.timerView.setTimes(Long.parseLong(times[0]), Long.parseLong(times[1]), Long.parseLong(times[2]), Long.parseLong(times[3]));
			}
		}
		if (null == batch || "".equals(batch)) {
	        holder.nameView.setText(shortName);
		} else {
	        holder.nameView.setText(shortName + " 第" + batch + "期");
		}
        String rateText = usrProfitRate + "%";
		SpannableString rateStyle = new SpannableString(rateText);
		// Shrinks only the final character, the percent sign, to half size; the same is done below
		// for the trailing year unit.
		rateStyle.setSpan(new RelativeSizeSpan(0.5f), rateStyle.length() - 1, rateStyle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.numView.setText(rateStyle);
        String limitText = "≤" + timeLimit + "年";
		SpannableString limitStyle = new SpannableString(limitText);
		limitStyle.setSpan(new RelativeSizeSpan(0.5f), limitStyle.length() - 1, limitStyle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.daysView.setText(limitStyle);
        
        // The tag is set before the load starts so the callback can match this view to the path it
        // requested.
        holder.imageView.setTag(imagePath);
        loadImage(imagePath, holder.imageView);
    	
	    return convertView;
    }
}
