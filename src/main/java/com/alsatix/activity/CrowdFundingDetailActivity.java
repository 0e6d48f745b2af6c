/*
 * Shows one crowd-funding product's details, fetched from the server, and optionally the user's
 * purchase records for it. onCreate reads the product keys from the launching Intent, binds the
 * views in initViews, then sends one of two signed detail queries depending on the isShowRecord
 * extra. The server reply arrives in onRequestResult, which stores it in responseMap and calls
 * showProductDetail to fill the countdown, amounts, rates, timeline and record rows. Clicks switch
 * between the two content tabs, open product web pages, or pass the product keys on to
 * InvestmentSureActivity for purchase.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alsatix.util.WalletApplication;
import com.alsatix.base.app.config.AppConfig;
import com.alsatix.user.UserManager;
import com.alsatix.view.TimerTextView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks; initViews registers this activity as the listener on the back icon, both
 * tab labels, the three link rows and the action button.
 */
public class CrowdFundingDetailActivity extends BaseActivity implements View.OnClickListener
{
	private Intent intent;
	/**
	 * Product key from the launching Intent; it is also the path segment of the web page links and
	 * the value sent to the purchase screen. showProductDetail reads a productSeq from the reply
	 * into a local only, so this field keeps the Intent value.
	 */
	private String productSeq = "";
	private String imagePath = "";
	/**
	 * productName and shortName are set only from the Intent; the names parsed in
	 * showProductDetail are locals that shadow these fields, so the purchase screen receives the
	 * Intent values.
	 */
	private String productName = "";
	private String shortName = "";
	/**
	 * Starts as the Intent value and is overwritten by the server reply in showProductDetail, like
	 * startDate, riskType and riskTypeDesc below; once a reply has been shown, those reply values
	 * are what the buy button passes on.
	 */
	private String batch = "";
	private String startDate = "";
	private String riskType = "";
	private String riskTypeDesc = "";

	/**
	 * Last successful server reply, set in onRequestResult before showProductDetail reads its
	 * result strings from it.
	 */
	private HashMap responseMap;
	private ImageView backImageView;
	private TextView topTextView;
	private LinearLayout contentLayout;
	private ImageView clockImageView;
	private TimerTextView countTimer;
	private TextView num3View;
	private TextView daysView;
	private TextView limitsView;
	private TextView detailTextView;
	private TextView circleTextView;
	private ImageView detailImageView;
	private ImageView circleImageView;
	private LinearLayout detailLayout;
	private LinearLayout circleLayout;

	private TextView wayView;
	private TextView wayStartDateView;
	private TextView wayEndDateView;
	private TextView wayProductStartView;
	private TextView wayBeforeView;
	private TextView tv4View;
	private TextView wayReturnView;
	private TextView tv5View;

	private TextView way2View;
	private TextView wayStartDate2View;
	private TextView wayEndDate2View;
	private TextView wayProductStart2View;
	private TextView wayBefore2View;
	private TextView tv42View;
	private TextView wayReturn2View;
	private TextView tv52View;
	private TextView wayLast2View;
	private TextView tv62View;

	private TextView restAmtView;
	private TextView amtView;

	private View detailView;

	private TextView nameView;
	private TextView limitView;
	private TextView typeView;
	private TextView toView;
	private TextView scaleView;
	private TextView perAmtView;
	private TextView startView;
	private TextView endView;
	private TextView dateView;
	private TextView rateView;
	private TextView exitView;
	private TextView gainView;
	private TextView circulationView;
	private TextView explainView;

	private RelativeLayout alertLayout;
	private RelativeLayout explainLayout;
	private RelativeLayout instructionLayout;

	private LinearLayout buyRecordLayout;
	private Button actionButton;

	/**
	 * From the isShowRecord extra, default false; true shows the purchase-record list instead of
	 * the detail block and selects the query that includes the user's own data.
	 */
	private boolean showRecord;

	/**
	 * Looks up every view and attaches listeners; it must run after onCreate has read the Intent
	 * extras, because the title and the record/detail visibility depend on shortName, batch and
	 * showRecord.
	 */
	private void initViews()
	{
		backImageView = (ImageView) findViewById(R.id.crowdfundingImageViewBack);
		backImageView.setOnClickListener(this);
		topTextView = (TextView) findViewById(R.id.crowdfundingTextViewTop);
		// With a batch the title is the short name, a space and the batch number inside the period
		// label, e.g. shortName "Fund" and batch "3" give "Fund 第3期"; with a null or empty batch
		// only the short name is shown.
		if (batch != null && !"".equals(batch))
		{
			topTextView.setText(shortName + " " + "第" + batch + "期");
		}
		else
		{
			topTextView.setText(shortName);
		}
		contentLayout = (LinearLayout) findViewById(R.id.crowdfundingLinearLayout);
		clockImageView = (ImageView) findViewById(R.id.crowdfundingItemImageViewClock);
		countTimer = (TimerTextView) findViewById(R.id.crowdfundingItemTextViewCount);
		num3View = (TextView) findViewById(R.id.crowdfundingItemTextViewNum3);
		daysView = (TextView) findViewById(R.id.crowdfundingItemTextViewDays);
		limitsView = (TextView) findViewById(R.id.crowdfundingItemTextViewLimits);
		detailTextView = (TextView) findViewById(R.id.crowdfundingTextViewDetail);
		detailTextView.setOnClickListener(this);
		circleTextView = (TextView) findViewById(R.id.crowdfundingTextViewCircle);
		circleTextView.setOnClickListener(this);
		detailImageView = (ImageView) findViewById(R.id.crowdfundingDetailImageViewDetail);
		circleImageView = (ImageView) findViewById(R.id.crowdfundingDetailImageViewCircle);
		detailLayout = (LinearLayout) findViewById(R.id.crowdfundingDetailLinearLayoutDetail);
		circleLayout = (LinearLayout) findViewById(R.id.crowdfundingLinearLayoutCircle);

		wayView = (TextView) findViewById(R.id.crowdfundingDetailTextViewWay);
		wayStartDateView = (TextView) findViewById(R.id.crowdfundingDetailTextViewWayStartDate);
		wayEndDateView = (TextView) findViewById(R.id.crowdfundingDetailTextViewWayEndDate);
		wayProductStartView = (TextView) findViewById(R.id.crowdfundingDetailTextViewWayProductStart);
		wayBeforeView = (TextView) findViewById(R.id.crowdfundingDetailTextViewWayBefore);
		wayReturnView = (TextView) findViewById(R.id.crowdfundingDetailTextViewWayReturn);
		tv4View = (TextView) findViewById(R.id.tv4);
		tv5View = (TextView) findViewById(R.id.tv5);

		way2View = (TextView) findViewById(R.id.crowdfundingDetailTextViewWay2);
		wayStartDate2View = (TextView) findViewById(R.id.crowdfundingDetailTextViewWayStartDate2);
		wayEndDate2View = (TextView) findViewById(R.id.crowdfundingDetailTextViewWayEndDate2);
		wayProductStart2View = (TextView) findViewById(R.id.crowdfundingDetailTextViewWayProductStart2);
		wayBefore2View = (TextView) findViewById(R.id.crowdfundingDetailTextViewWayBefore2);
		wayReturn2View = (TextView) findViewById(R.id.crowdfundingDetailTextViewWayReturn2);
		wayLast2View = (TextView) findViewById(R.id.crowdfundingDetailTextViewWayLast2);
		tv42View = (TextView) findViewById(R.id.tv42);
		tv52View = (TextView) findViewById(R.id.tv52);
		tv62View = (TextView) findViewById(R.id.tv62);

		restAmtView = (TextView) findViewById(R.id.crowdfundingDetailTextViewRestAmt);
		amtView = (TextView) findViewById(R.id.crowdfundingDetailTextViewAmt);

		detailView = findViewById(R.id.crowdfundingDetailView);

		nameView = (TextView) findViewById(R.id.crowdfundingDetailTextViewName);
		limitView = (TextView) findViewById(R.id.crowdfundingDetailTextViewLimit);
		typeView = (TextView) findViewById(R.id.crowdfundingDetailTextViewType);
		toView = (TextView) findViewById(R.id.crowdfundingDetailTextViewTo);
		scaleView = (TextView) findViewById(R.id.crowdfundingDetailTextViewScale);
		perAmtView = (TextView) findViewById(R.id.crowdfundingDetailTextViewPerAmt);
		startView = (TextView) findViewById(R.id.crowdfundingDetailTextViewStart);
		endView = (TextView) findViewById(R.id.crowdfundingDetailTextViewEnd);
		dateView = (TextView) findViewById(R.id.crowdfundingDetailTextViewDate);
		rateView = (TextView) findViewById(R.id.crowdfundingDetailTextViewRate);
		exitView = (TextView) findViewById(R.id.crowdfundingDetailTextViewExit);
		gainView = (TextView) findViewById(R.id.crowdfundingDetailTextViewGain);
		circulationView = (TextView) findViewById(R.id.crowdfundingDetailTextViewCirculation);
		explainView = (TextView) findViewById(R.id.crowdfundingDetailTextViewExplain);
		alertLayout = (RelativeLayout) findViewById(R.id.crowdfundingRelativeLayoutAlert);
		alertLayout.setOnClickListener(this);
		explainLayout = (RelativeLayout) findViewById(R.id.crowdfundingRelativeLayoutExplain);
		explainLayout.setOnClickListener(this);
		instructionLayout = (RelativeLayout) findViewById(R.id.crowdfundingRelativeLayoutInstruction);
		instructionLayout.setOnClickListener(this);
		buyRecordLayout = (LinearLayout) findViewById(R.id.crowdfundingBuyRecord);
		// Exactly one of the record list and the detail block is visible, chosen once here;
		// showProductDetail does not change it.
		if (showRecord)
		{
			buyRecordLayout.setVisibility(View.VISIBLE);
			detailView.setVisibility(View.GONE);
		}
		else
		{
			buyRecordLayout.setVisibility(View.GONE);
			detailView.setVisibility(View.VISIBLE);
		}
		actionButton = (Button) findViewById(R.id.crowdfundingButton);
		actionButton.setOnClickListener(this);
	}

	/**
	 * Builds the signed query that also returns the user's order records, used when showRecord is
	 * true.
	 */
	private void queryMyGfProductDetail()
	{
		// Pads the first serial number: under 100 gets "00" in front and 100 to 999 gets "0", so 7
		// becomes "007" and 150 becomes "0150"; larger values are used as they are.
		int[] serials = getSerialNumbers();
		String serialText = "";
		if (serials[0] < 1000 && serials[0] >= 100)
		{
			serialText = "0" + serials[0];
		}
		else if (serials[0] < 100)
		{
			serialText = "00" + serials[0];
		}
		else
		{
			serialText = "" + serials[0];
		}

		// Five name/value pairs for buildParams; the last is a check value computed over the other
		// four.
		String[][] values = new String[5][2];
		values[0][0] = "merId";
		values[0][1] = AppConfig.merId;
		values[1][0] = "usrMp";
		values[1][1] = UserManager.getInstance().getMobile();
		values[2][0] = "productSeq";
		values[2][1] = productSeq;
		values[3][0] = "pictureName";
		// The picture name is the product key with "0001111" appended, e.g. "P1" gives
		// "P10001111".
		values[3][1] = productSeq + "000" + "1111";
		values[4][0] = "chkValue";
		// The check value digests the four values in the order merId, mobile, productSeq,
		// pictureName followed by AppConfig.signKey, then upper-cases the result; changing any
		// field or that order changes the value the server must reproduce.
		values[4][1] = digest(values[0][1] + values[1][1] + values[2][1] + values[3][1] + AppConfig.signKey)
				.toUpperCase();
		String data = buildParams(values);
		// The loading indicator stays up until hideLoading runs in onRequestResult or onResetView.
		showLoading("正在获取信息，请稍候", false);
		// Request id 59 is passed here, but onRequestResult ignores the id. Both queries end
		// in showProductDetail.
		sendRequest("queryMyGfProductDetail", AppConfig.serverUrl, data, "post", null, 59, 20000);
	}

	/**
	 * Same request as queryMyGfProductDetail, differing only in the request name and id; used when
	 * showRecord is false.
	 */
	private void queryGfProductDetail()
	{
		int[] serials = getSerialNumbers();
		String serialText = "";
		if (serials[0] < 1000 && serials[0] >= 100)
		{
			serialText = "0" + serials[0];
		}
		else if (serials[0] < 100)
		{
			serialText = "00" + serials[0];
		}
		else
		{
			serialText = "" + serials[0];
		}

		String[][] values = new String[5][2];
		values[0][0] = "merId";
		values[0][1] = AppConfig.merId;
		values[1][0] = "usrMp";
		values[1][1] = UserManager.getInstance().getMobile();
		values[2][0] = "productSeq";
		values[2][1] = productSeq;
		values[3][0] = "pictureName";
		values[3][1] = productSeq + "000" + "1111";
		values[4][0] = "chkValue";
		values[4][1] = digest(values[0][1] + values[1][1] + values[2][1] + values[3][1] + AppConfig.signKey)
				.toUpperCase();
		String data = buildParams(values);
		showLoading("正在获取信息，请稍候", false);
		sendRequest("queryGfProductDetail", AppConfig.serverUrl, data, "post", null, 57, 20000);
	}

	/**
	 * Renders responseMap into the views. The product part and the order-record part are parsed in
	 * separate try blocks, so a malformed detail object only logs a stack trace and the record
	 * rows are still built.
	 */
	private void showProductDetail()
	{
		try
		{
			// Replies to both queries are read from the same queryGfProductDetailResult key.
			// Missing fields come back from optString as empty strings rather than throwing.
			JSONObject object = new JSONObject((String) responseMap.get("queryGfProductDetailResult"));

			String productName = object.optString("productName");
			String shortName = object.optString("shortName");
			batch = object.optString("batch");
			String productSeq = object.optString("productSeq");
			String profitAmt = object.optString("profitAmt");
			String stat = object.optString("stat");
			String time = object.optString("time");
			String timeSecond = object.optString("timeSecond");
			String timeLimit = object.optString("timeLimit");
			String usrProfitRate = object.optString("usrProfitRate");
			String viewSurplusAmt = object.optString("viewSurplusAmt");
			String imagePath = object.optString("imagePath");
			String closePeriod = object.optString("closePeriod");
			String productType = object.optString("productType");
			String productObject = object.optString("productObject");
			String unitAmt = object.optString("unitAmt");
			String subStartDate = object.optString("subStartDate");
			String subEndDate = object.optString("subEndDate");
			startDate = object.optString("startDate");
			String endDate = object.optString("endDate");
			String quitWay = object.optString("quitWay");
			String profitDate = object.optString("profitDate");
			String currencyWay = object.optString("currencyWay");
			String productDesc = object.optString("productDesc");

			String transTitle = object.optString("transTitle");
			String profitSendDate = object.optString("profitSendDate");
			String returnWay = object.optString("returnWay");
			String expireTitle = object.optString("expireTitle");
			String expireProfitSendDate = object.optString("expireProfitSendDate");
			String expireLastDate = object.optString("expireLastDate");
			riskType = object.optString("riskType");
			riskTypeDesc = object.optString("riskTypeDesc");

			// time is split on colons; the countdown is started only when it has at least four
			// parts, e.g. "1:2:3:4" calls setTimes(1, 2, 3, 4) and then run.
			String[] times = time.split(":");
			// Status "S" runs the countdown and shows the buy button; "I" runs it when possible,
			// otherwise shows the not-started text, and hides the button; any other status,
			// including empty, shows the ended text, hides the button and forces the remaining
			// amount to "0.00".
			if ("S".equals(stat))
			{
				countTimer.setState(stat);
				if (times.length >= 4)
				{
					countTimer
							.setTimes(Long.parseLong(times[0]), Long.parseLong(times[1]), Long.parseLong(times[2]), Long
									.parseLong(times[3]));
					countTimer.run();
				}
				actionButton.setVisibility(View.VISIBLE);
			}
			else if ("I".equals(stat))
			{
				countTimer.setState(stat);
				if (times.length >= 4)
				{
					countTimer
							.setTimes(Long.parseLong(times[0]), Long.parseLong(times[1]), Long.parseLong(times[2]), Long
									.parseLong(times[3]));
					countTimer.run();
				}
				else
				{
					countTimer.setText("未开始");
				}
				actionButton.setVisibility(View.GONE);
			}
			else
			{
				viewSurplusAmt = "0.00";
				countTimer.setText("已结束");
				actionButton.setVisibility(View.GONE);
			}

			if (batch != null && !"".equals(batch))
			{
				topTextView.setText(shortName + " " + "第" + batch + "期");
				nameView.setText(shortName + " " + "第" + batch + "期");
			}
			else
			{
				topTextView.setText(shortName);
				nameView.setText(shortName);
			}
			// Remaining and total amounts go through formatTenThousand; the total is wrapped in a
			// total-quota label with the ten-thousand unit after it.
			restAmtView.setText(formatTenThousand(viewSurplusAmt));
			amtView.setText("总额度" + formatTenThousand(profitAmt) + "万");
			// The span covers only the last character, so the percent sign is drawn at half size,
			// e.g. "6.5" becomes "6.5%" with a small "%". Below, "≤3年" likewise shrinks only its
			// last character.
			String text = usrProfitRate + "%";
			SpannableString ss = new SpannableString(text);
			RelativeSizeSpan span = new RelativeSizeSpan(0.5f);
			ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			num3View.setText(ss);

			text = "≤" + timeLimit + "年";
			ss = new SpannableString(text);
			span = new RelativeSizeSpan(0.5f);
			ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			daysView.setText(ss);
			// A non-empty closePeriod adds the days-before-transfer note to the term label; an
			// empty one gives the bare label.
			if (closePeriod != null && closePeriod.length() > 0)
			{
				limitsView.setText("期限(" + closePeriod + "天之后可转让)");
			}
			else
			{
				limitsView.setText("期限");
			}
			limitView.setText(timeLimit);
			typeView.setText(productType);
			toView.setText(productObject);
			scaleView.setText(formatTenThousand(profitAmt));
			perAmtView.setText(formatMoney(unitAmt));
			startView.setText(formatDate(subStartDate));
			endView.setText(formatDate(subEndDate));
			dateView.setText(formatDate(startDate));
			rateView.setText(usrProfitRate);
			exitView.setText(quitWay);
			gainView.setText(profitDate);
			circulationView.setText(currencyWay);
			explainView.setText(productDesc);

			// First timeline tab: subscription start and end, product start, then the pre-listing
			// payout date and a fixed return note.
			wayStartDateView.setText(formatDate(subStartDate));
			wayEndDateView.setText(formatDate(subEndDate));
			wayProductStartView.setText(formatDate(startDate));
			wayView.setText(transTitle);
			tv4View.setText("上市前收益发放");
			wayBeforeView.setText(profitSendDate);
			tv5View.setText("上市成功，返还本金和收益");
			wayReturnView.setText("根据具体上市时间而定");

			// Second timeline tab: the same three dates, then the payout date, the product end
			// date and the final repayment date.
			wayStartDate2View.setText(formatDate(subStartDate));
			wayEndDate2View.setText(formatDate(subEndDate));
			wayProductStart2View.setText(formatDate(startDate));
			way2View.setText(expireTitle);
			tv42View.setText("收益发放");
			wayBefore2View.setText(expireProfitSendDate);
			tv52View.setText("产品到期");
			wayReturn2View.setText(formatDate(endDate));
			tv62View.setText("返还本金及最后一次收益发放");
			wayLast2View.setText(formatDate(expireLastDate));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// Order rows are built only when the key is present and non-empty; each array element
		// inflates one row and appends it to buyRecordLayout without clearing earlier rows.
		if (responseMap.get("queryMyGfOrderInfoResults") != null)
		{
			if (((String) responseMap.get("queryMyGfOrderInfoResults")).length() > 0)
			{
				try
				{
					JSONArray array = new JSONArray((String) responseMap.get("queryMyGfOrderInfoResults"));
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject object = array.getJSONObject(i);
						String ordId = object.optString("ordId");
						String ordTime = object.optString("ordTime");
						String payWay = object.optString("payWay");
						String productAmt = object.optString("productAmt");
						String productShare = object.optString("productShare");
						String transStatDesc = object.optString("transStatDesc");
						View view = View.inflate(this, R.layout.activity_my_crowdfunding_detail_item, null);
						TextView fene = (TextView) view.findViewById(R.id.myCrowdfundingDetailItemFene);
						TextView amt = (TextView) view.findViewById(R.id.myCrowdfundingDetailItemAmt);
						TextView payWayTextView = (TextView) view.findViewById(R.id.myCrowdfundingDetailItemPayWay);
						TextView transStatTextView = (TextView) view.findViewById(R.id.myCrowdfundingDetailItemTransStat);
						TextView ordIdTextView = (TextView) view.findViewById(R.id.myCrowdfundingDetailItemOrdId);
						TextView acctDateTextView = (TextView) view.findViewById(R.id.myCrowdfundingDetailItemAcctDate);
						fene.setText(productShare);
						amt.setText(formatMoney(productAmt));
						payWayTextView.setText(payWay);
						transStatTextView.setText(transStatDesc);
						ordIdTextView.setText(ordId);
						acctDateTextView.setText(formatDate(ordTime));
						buyRecordLayout.addView(view);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A null response only hides the loading indicator. transStat "S" stores the reply and renders
	 * it; any other status shows respMsg as a short toast. The id is not checked, so either
	 * query's reply takes this path.
	 */
	@Override
	public void onRequestResult(HashMap response, int id)
	{
		super.onRequestResult(response, id);
		hideLoading();
		if (response != null)
		{
			if ("S".equals(response.get("transStat")))
			{
				responseMap = response;
				showProductDetail();
			}
			else
			{
				showToast(this, (String) response.get("respMsg"), Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Hides the loading indicator after the base class resets the view.
	 */
	@Override
	void onResetView()
	{
		super.onResetView();
		hideLoading();
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.crowdfundingImageViewBack:
				finish();
				break;
			// The two tabs are exclusive: the selected one gets the highlight colour on its
			// indicator, the other gets grey, and only the selected tab's layout is visible.
			case R.id.crowdfundingTextViewDetail:
				detailImageView.setBackgroundColor(Color.parseColor("#D62400"));
				circleImageView.setBackgroundColor(Color.parseColor("#888888"));
				detailLayout.setVisibility(View.VISIBLE);
				circleLayout.setVisibility(View.GONE);
				break;
			case R.id.crowdfundingTextViewCircle:
				detailImageView.setBackgroundColor(Color.parseColor("#888888"));
				circleImageView.setBackgroundColor(Color.parseColor("#D62400"));
				detailLayout.setVisibility(View.GONE);
				circleLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.crowdfundingRelativeLayoutAlert://风险提示
				Intent riskTipIntent = new Intent();
				// Web pages are AppConfig.webUrl plus the product key plus a fixed suffix, e.g.
				// key "P1" gives webUrl + "P1/riskTip"; WebviewActivity receives it in the "url"
				// extra.
				String riskTipUrl = AppConfig.webUrl + productSeq + "/riskTip";
				WalletApplication.getInstance().log(">>>>>>>>>>>>>>>>>>>>>riskTip:" + riskTipUrl);
				riskTipIntent.putExtra("url", riskTipUrl);
				riskTipIntent.setClass(this, WebviewActivity.class);
				startActivity(riskTipIntent);
				break;
			case R.id.crowdfundingRelativeLayoutExplain:// 退出说明
				Intent quitIntent = new Intent();
				quitIntent.putExtra("url", AppConfig.webUrl + productSeq + "/projectQuit");
				quitIntent.setClass(this, WebviewActivity.class);
				startActivity(quitIntent);
				break;
			case R.id.crowdfundingRelativeLayoutInstruction:// 产品说明书
				Intent descIntent = new Intent();
				descIntent.putExtra("url", AppConfig.webUrl + productSeq + "/productDesc");
				descIntent.setClass(this, WebviewActivity.class);
				startActivity(descIntent);
				break;
			case R.id.crowdfundingButton:
				// Passes the Intent-derived key and names, together with the batch, start date and
				// risk fields, which hold the values from the last reply once showProductDetail
				// has run.
				Intent buyIntent = new Intent(this, InvestmentSureActivity.class);
				buyIntent.putExtra("productSeq", productSeq);
				buyIntent.putExtra("productName", productName);
				buyIntent.putExtra("shortName", shortName);
				buyIntent.putExtra("batch", batch);
				buyIntent.putExtra("riskType", riskType);
				buyIntent.putExtra("startDate", startDate);
				buyIntent.putExtra("riskTypeDesc", riskTypeDesc);
				startActivity(buyIntent);
				break;
			default:
				break;
		}
	}

	/**
	 * Extras are read before initViews because the title and the visible block depend on them; the
	 * query is sent last, so the views exist when its reply is rendered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crowdfunding_detail_2);
		intent = getIntent();
		productSeq = intent.getStringExtra("productSeq");
		imagePath = intent.getStringExtra("imagePath");
		productName = intent.getStringExtra("productName");
		shortName = intent.getStringExtra("shortName");
		batch = intent.getStringExtra("batch");
		showRecord = intent.getBooleanExtra("isShowRecord", false);
		initViews();
		if (showRecord)
		{
			queryMyGfProductDetail();
		}
		else
		{
			queryGfProductDetail();
		}
	}
}
