/*
 * Builds the wallet home screen: a feature grid, an auto-scrolling ad banner, one promoted product
 * and the user's asset totals. createView binds the views, fills the grid, builds the banner from
 * the ad reply cached under "adv_info", and starts a three-second timer whose BannerTask posts
 * message 20 to WalletHandler. onActivityCreated requests the ad list and onResume requests the
 * assets; onRequestResult routes both replies. A changed imageVersion in the ad reply replaces the
 * cache and rebuilds the banner. The helper classes read bannerViews, bannerDots and adsList by
 * position, so refreshBanner keeps all three the same length.
 */
package com.alsatix.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsatix.activity.AccountRestActivity;
import com.alsatix.activity.CommodityListActivity;
import com.alsatix.activity.MobileRechargeActivity;
import com.alsatix.activity.MyPropertyActivity;
import com.alsatix.activity.MyTreasureDetailActivity;
import com.alsatix.activity.R;
import com.alsatix.activity.TransferPayActivity;
import com.alsatix.activity.WalletFinacingListActivity;
import com.alsatix.ads.AdItem;
import com.alsatix.ads.AdsPictureRequest;
import com.alsatix.base.app.config.AppConfig;
import com.alsatix.user.UserManager;
import com.alsatix.util.PreferenceStore;
import com.alsatix.util.DisplayInfo;
import com.alsatix.util.WalletApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	Context context;
	/**
	 * Shared instance for getInstance; it is created on the first call and never reset in this
	 * class.
	 */
	private static WalletFragment instance;

	/**
	 * 广告轮播相关
	 */
	private String adsPictureUrl;
	/**
	 * One ImageView per banner page, index-aligned with adsList and bannerDots; BannerTask wraps
	 * the index at this size.
	 */
	List bannerViews = new ArrayList();
	ViewPager bannerPager;
	/**
	 * Written by BannerPageListener on a swipe and by BannerTask on each tick, then applied to
	 * bannerPager by WalletHandler.
	 */
	int currentBannerIndex = 0;
	private List productList;

	/**
	 * Becomes true after the first successful asset reply; until then, onResume shows a progress
	 * dialog while loading.
	 */
	private boolean balanceLoaded;

	private GridView gridView;

	/**
	 * Subdirectory name passed to StorageUtils.getOwnCacheDirectory for the image loader's disk
	 * cache.
	 */
	public static String imageCacheDir = "imageloader/Cache";

	private ScheduledExecutorService bannerScheduler;
	private LinearLayout bannerIndicatorLayout;
	private BannerPagerAdapter bannerAdapter;
	List bannerDots;
	public TextView productNameView, totalAmountView, totalBalanceView,
			yieldsView, timeLimitView;
	private TextView totalAssetsView;
	private TextView totalIncomeView;

	private LinearLayout productLayout;

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	ImageView twoBanner;
	/**
	 * One AdItem per banner page. Its size is the pager's page count, and a blank AdItem stands in
	 * when no ad is known.
	 */
	List adsList;
	/**
	 * Preferences store "adv_data", which holds the last accepted ad reply as JSON under
	 * "adv_info".
	 */
	private PreferenceStore cacheStore;
	/**
	 * Version of the cached ads, compared with the server's imageVersion to decide whether to
	 * rebuild the banner.
	 */
	private String imageVersion;
	private LinearLayout accountInfoLayout;
	/**
	 * Opened by grid position 7; closed when its transfer entry is clicked.
	 */
	private MorePopupWindow morePopup;

	public static WalletFragment getInstance() {
		if (instance == null) {
			instance = new WalletFragment();
		}
		return instance;
	}

	/**
	 * The lists are allocated here so that adapter counts and clear() calls work before any reply
	 * has arrived.
	 */
	public WalletFragment() {
		productList = new ArrayList();

		adsList = new ArrayList();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.fragment_wallet, container, false);
		// bindViews must run first, since initGrid and initBanner use the views it finds.
		bindViews(view);
		initGrid();
		initBanner();
		return view;
	}

	@Override
	public void onRequestResult(HashMap map, int what) {
		// The dialog is dismissed for every reply, including ad replies for which none was shown.
		dismissProgressDialog();
		// 62: 广告图片请求, 其余: 资产信息请求
		if (what == 62) {
			handleAdsResponse(map);
		} else {
			handleAssetsResponse(map);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		// GridAdapter.getView reads gridLables by position, so the array resource needs at least
		// as many entries as gridIcons.
		gridLables = context.getResources().getStringArray(
				R.array.wallet_gridview_string);
		requestAdsPicture();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// The handler must exist before the banner timer fires. It is given this fragment both as
		// a direct reference and as the weakly held one.
		handler = new WalletHandler(this, this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume shows a progress dialog; later ones refresh the totals without it.
		if (!balanceLoaded) {
			requestAssets(true);
		} else {
			requestAssets(false);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops further banner ticks; createView starts a new scheduler each time the view is
		// created.
		bannerScheduler.shutdown();
	}

	private void requestAdsPicture() {
		String md5Info;
		String body;
		// Five name/value rows, which buildParams turns into the request body.
		String[][] params = new String[5][2];
		params[0][0] = "merId";
		params[0][1] = AppConfig.merId;
		params[1][0] = "appPlatform";
		params[1][1] = "01";

		HashMap hashMap = DisplayInfo.getScreenSize(context);
		params[2][0] = "imageWidth";
		// Sends the width that DisplayInfo reports under "screenWidth" as the requested image
		// width.
		params[2][1] = ((Integer) hashMap.get("screenWidth")).toString();

		params[3][0] = "appVersion";
		params[3][1] = getAppVersion();

		// The check value covers merId, appPlatform and imageWidth followed by the sign key, with
		// no separators; appVersion is sent but not signed.
		md5Info = params[0][1] + params[1][1] + params[2][1]
				+ AppConfig.signKey;
		params[4][0] = "chkValue";
		params[4][1] = digest(md5Info).toUpperCase();
		body = buildParams(params);
		// Code 62 makes onRequestResult hand the reply to handleAdsResponse.
		sendRequest("queryAdsPicture", AppConfig.serverUrl, body, "post",
				null, 62, 20000, context);
	}

	/**
	 * 加载广告图片
	 */
	private void loadAdsImage() {
		// Does nothing until handleAdsResponse has set a non-empty URL.
		if (adsPictureUrl != null && adsPictureUrl.length() > 0) {
			AdsPictureRequest picRequest = new AdsPictureRequest();
			picRequest.load(adsPictureUrl,
					new TwoBannerLoadCallback(this));
		}
	}

	/**
	 * initBanner:初始化广告轮播控件 <br>
	 */
	private void initBanner() {
		// cacheStore and the image loader must be ready before refreshBanner reads the cache and
		// loads images.
		cacheStore = new PreferenceStore(context, "adv_data");
		initImageLoader();
		bannerDots = new ArrayList();
		imageLoader = ImageLoader.getInstance();
		// Any missing, loading or failed image shows the bnner drawable; RGB_565 uses two bytes
		// per pixel instead of four.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bnner).showImageForEmptyUri(R.drawable.bnner)
				.showImageOnFail(R.drawable.bnner).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();

		bannerAdapter = new BannerPagerAdapter(this);
		// The adapter is attached before refreshBanner, so its notifyDataSetChanged calls reach
		// the pager.
		bannerPager.setAdapter(bannerAdapter);

		bannerPager.setOnPageChangeListener(new BannerPageListener(this));
		refreshBanner();
		startBannerTimer();
	}

	private void initGrid() {
		gridAdapter = new GridAdapter(this);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Configures the global ImageLoader: a 12 MB memory cache (12 * 1024 * 1024 = 12,582,912
	 * bytes), a disk cache under imageCacheDir, three threads, and LIFO order so the newest
	 * requests load first.
	 */
	private void initImageLoader() {
		// 获得缓存图片的地址
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, imageCacheDir);
		// 创建显示选项
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();

		// 创建图片加载器配置
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.memoryCache(new LruMemoryCache(12 * 1024 * 1024))
				.memoryCacheSize(12 * 1024 * 1024).diskCacheSize(1024 * 1024 * 32).diskCacheFileCount(100)
				.diskCache(new UnlimitedDiskCache(cacheDir)).threadPoolSize(3).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);

	}

	/**
	 * Grid order matters: onItemClick acts on positions 0, 2, 3, 4 and 7, and positions 1, 5 and 6
	 * do nothing.
	 */
	int[] gridIcons = new int[] { R.drawable.property,
			R.drawable.icon_shuidianmei_dis, R.drawable.mobile,
			R.drawable.financing, R.drawable.product,
			R.drawable.icon_baoxian_dis, R.drawable.icon_daikuan_dis,
			R.drawable.icon_more };
	String[] gridLables;
	private GridAdapter gridAdapter;

	/**
	 * 刷新bannerView
	 */
	private void refreshBanner() {
		// All four collections are cleared first, so repeated calls replace the banner rather than
		// append to it.
		bannerIndicatorLayout.removeAllViews();
		bannerDots.clear();
		bannerViews.clear();
		adsList.clear();

		// 如果缓存中含有轮播图信息
		if (cacheStore.getString("adv_info") != null
				&& cacheStore.getString("adv_info").length() != 0) {
			// Any parse failure falls through to the catch, which shows a single default page.
			try {
				JSONObject adsInfo = new JSONObject(
						cacheStore.getString("adv_info"));
				// Left null when the cached reply has no imageVersion, so the next server version
				// always compares as different.
				imageVersion = adsInfo
						.optString("imageVersion", null);
				String adsPictureStr = adsInfo.optString(
						"adsPictureInfoList", "");
				// The list is stored as a JSON string inside the object, so it is parsed a second
				// time; a missing key yields "" and this constructor throws.
				JSONArray adsArray = new JSONArray(adsPictureStr);
				if (adsArray != null && adsArray.length() > 0) {
					for (int i = 0; i < adsArray.length(); i++) {
						JSONObject adObject = adsArray.getJSONObject(i);
						AdItem item = new AdItem();
						item.setImageUrl(adObject.optString("imageUrl"));
						item.setClickUrl(adObject.optString("chickImageUrl"));
						adsList.add(item);
					}

					for (int i = 0; i < adsList.size(); i++) {
						// Images load asynchronously into each new ImageView, which shows the
						// bnner placeholder meanwhile.
						ImageView imageView = new ImageView(context);
						imageLoader.displayImage(((AdItem) adsList.get(i)).getImageUrl(),
								imageView, displayOptions);

						imageView
								.setScaleType(ImageView.ScaleType.CENTER_CROP);
						bannerViews.add(imageView);

						// Dots get no drawable here; BannerPageListener.onPageSelected sets their
						// focused or unfocused background.
						ImageView indicatorDot = new ImageView(context);
						LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// Margins are in pixels, giving 8 px between neighbouring dots.
						lParams.leftMargin = 4;
						lParams.rightMargin = 4;

						bannerIndicatorLayout.addView(indicatorDot, lParams);

						bannerDots.add(indicatorDot);
					}
					bannerAdapter.notifyDataSetChanged();
				} else {
					// An empty cached list still yields one default page; the blank AdItem keeps
					// adsList the same length as bannerViews.
					ImageView imageView = new ImageView(context);
					imageView.setImageResource(R.drawable.bnner);
					bannerViews.add(imageView);

					ImageView indicatorDot = new ImageView(context);
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lParams.leftMargin = 4;
					lParams.rightMargin = 4;

					bannerIndicatorLayout.addView(indicatorDot, lParams);

					bannerDots.add(indicatorDot);
					AdItem item = new AdItem();
					adsList.add(item);
					bannerAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// Same single default page as for an empty list.
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.bnner);
				bannerViews.add(imageView);

				ImageView indicatorDot = new ImageView(context);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lParams.leftMargin = 4;
				lParams.rightMargin = 4;

				bannerIndicatorLayout.addView(indicatorDot, lParams);

				bannerDots.add(indicatorDot);

				AdItem item = new AdItem();
				adsList.add(item);

				bannerAdapter.notifyDataSetChanged();

			}
			// 如果无轮播图信息缓存，添加默认banner图片
		} else {
			// With no cached ads, the default image is set as the background here rather than as
			// the image source.
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(R.drawable.bnner);
			bannerViews.add(imageView);
			ImageView indicatorDot = new ImageView(context);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lParams.leftMargin = 4;
			lParams.rightMargin = 4;
			bannerIndicatorLayout.addView(indicatorDot, lParams);

			bannerDots.add(indicatorDot);

			AdItem item = new AdItem();
			adsList.add(item);

			bannerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 开启轮播定时器
	 */
	@SuppressWarnings("unchecked")
	private void startBannerTimer() {
		// BannerTask runs on this background thread, first after 3 seconds and then every 3
		// seconds, so it only posts a message instead of touching the pager.
		bannerScheduler = Executors.newSingleThreadScheduledExecutor();
		bannerScheduler.scheduleAtFixedRate(new BannerTask(this), 3, 3, // 初始化延迟,延迟周期
				TimeUnit.SECONDS);
	}

	/**
	 * Looks up the views and registers this fragment as the click listener for the product panel
	 * and the account panel.
	 */
	private void bindViews(View view) {
		gridView = (GridView) view.findViewById(R.id.wallet_gridview);
		productLayout = (LinearLayout) view
				.findViewById(R.id.finacingproductLinear);
		productLayout.setOnClickListener(this);
		totalAssetsView = (TextView) view
				.findViewById(R.id.wallete_totalassets);
		totalIncomeView = (TextView) view
				.findViewById(R.id.wallet_totalIncome);
		twoBanner = (ImageView) view.findViewById(R.id.wallet_twobanner);
		bannerIndicatorLayout = (LinearLayout) view
				.findViewById(R.id.jinducircelLinear);
		bannerPager = (ViewPager) view.findViewById(R.id.vp);
		productNameView = (TextView) view
				.findViewById(R.id.finacingproductitem_name);
		totalAmountView = (TextView) view
				.findViewById(R.id.finacingproductitem_totalamount);
		totalBalanceView = (TextView) view
				.findViewById(R.id.finacingproductitem_balance);
		yieldsView = (TextView) view
				.findViewById(R.id.finacingproductitem_yields);
		timeLimitView = (TextView) view
				.findViewById(R.id.finacingproductitem_timelimit);
		accountInfoLayout = (LinearLayout) view
				.findViewById(R.id.wallet_accountinfoLinear);
		accountInfoLayout.setOnClickListener(this);
	}

	/**
	 * 请求资产信息
	 * 
	 * @param blocked
	 *            是否显示加载提示
	 */
	private void requestAssets(boolean blocked) {
		String md5Info;
		String body;
		// The check value is merId, the user's mobile number and the sign key concatenated, then
		// digested and upper-cased.
		String[][] params = new String[3][2];
		params[0][0] = "merId";
		params[0][1] = AppConfig.merId;
		params[1][0] = "usrMp";
		params[1][1] = UserManager.getInstance().getMobile();

		md5Info = params[0][1] + params[1][1] + AppConfig.signKey;
		params[2][0] = "chkValue";
		params[2][1] = digest(md5Info).toUpperCase();
		body = buildParams(params);
		if (blocked) {
			showProgressDialog("正在获取数据，请稍候", false);
		}

		// Code 48 is not 62, so onRequestResult sends the reply to handleAssetsResponse.
		sendRequest("queryRfIndex", AppConfig.serverUrl, body,
				"post", null, 48, 20000, context);
	}

	/**
	 * Created in onCreate; BannerTask posts message 20 to it, and it then moves the pager.
	 */
	WalletHandler handler;

	@Override
	public void onClick(View view) {
		Intent intent;
		HashMap hashMap;
		switch (view.getId()) {
		case R.id.wallet_more_tranfer:
			if (morePopup != null) {
				morePopup.close();
			}
			Intent toTransferActivity = new Intent();
			toTransferActivity.setClass(context, TransferPayActivity.class);
			startActivity(toTransferActivity);
			break;

		case R.id.finacingproductLinear:
			// Uses the first product saved by handleAssetsResponse; productList is empty until a
			// successful reply contains a product.
			hashMap = (HashMap) productList.get(0);
			intent = new Intent();
			intent.putExtra("name", (String) hashMap.get("productName"));
			intent.putExtra("productSeq", (String) hashMap.get("productSeq"));
			intent.putExtra("unbuy", true);
			intent.setClass(context, MyTreasureDetailActivity.class);
			startActivity(intent);
			break;

		case R.id.wallet_accountinfoLinear:
			intent = new Intent();
			intent.setClass(context, AccountRestActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.putExtra("feeType", "01");
			intent.setClass(context, MyPropertyActivity.class);
			startActivity(intent);
			break;

		case 2:
			startActivity(new Intent(context, MobileRechargeActivity.class));
			break;

		case 3:
			intent.setClass(context, WalletFinacingListActivity.class);
			startActivity(intent);
			break;

		case 4:
			intent.setClass(context, CommodityListActivity.class);
			startActivity(intent);
			break;

		case 7:
			// A new popup is created on each click; morePopup keeps only the latest one, which
			// onClick closes.
			morePopup = new MorePopupWindow(getActivity(), this);
			morePopup.show();
			break;
		}
	}

	private void handleAssetsResponse(HashMap map) {
		// Both keys must be present; otherwise a generic network or system error toast is shown.
		if ((map.containsKey("transStat")) && (map.containsKey("respMsg"))) {
			if ("S".equals(map.get("transStat"))) {
				// Later onResume calls now refresh without a progress dialog.
				balanceLoaded = true;
				// 总资产
				String assets = "";
				if (map.containsKey("sumFinAsset")) {
					assets = (String) map.get("sumFinAsset");
				}
				SpannableString content = new SpannableString(assets);
				// The whole figure is underlined; an absent value gives an empty string and a
				// zero-length span.
				content.setSpan(new UnderlineSpan(), 0, assets.length(), 0);
				totalAssetsView.setText(content);

				// 累计收益
				String paykeeIncome = "";
				if (map.containsKey("sumProfitAmt")) {
					paykeeIncome = (String) map.get("sumProfitAmt");
				}
				SpannableString content2 = new SpannableString(paykeeIncome);
				content2.setSpan(new UnderlineSpan(), 0, paykeeIncome.length(),
						0);
				totalIncomeView.setText(content2);

				// 理财产品
				if (map != null) {
					// Only the first entry of productInfos is kept; any exception while reading it
					// leaves productList empty, which hides the product panel.
					productList.clear();
					try {
						JSONArray jsonArray = new JSONArray(
								(String) map.get("productInfos"));
						if (jsonArray.length() == 0) {
							twoBanner.setVisibility(View.VISIBLE);
						}
						if (jsonArray.length() > 0) {
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							HashMap hashMap = new HashMap();
							String productName = "";

							if (jsonObject.has("productName")) {
								productName = jsonObject.get("productName")
										.toString();
							}
							String shortName = "";

							if (jsonObject.has("shortName")) {
								shortName = jsonObject.get("shortName")
										.toString();
							}

							// The name and short name are joined by three spaces, so "A" and "B"
							// become "A   B".
							hashMap.put("productName", productName
									+ "   " + shortName);

							String profitAmt = "产品总额:";
							// The "产品总额:" prefix is kept only when profitAmt is present; the
							// appended text comes from profitAmtDesc.
							if (jsonObject.has("profitAmt")) {
								profitAmt += jsonObject.get("profitAmtDesc");
							} else {
								profitAmt = "";
							}
							hashMap.put("totalAmount", profitAmt);

							String viewSurplusAmt = "剩余额度:";
							if (jsonObject.has("viewSurplusAmt")) {
								viewSurplusAmt += jsonObject
										.get("viewSurplusAmtDesc");
							} else {
								viewSurplusAmt = "";
							}
							hashMap.put("totalBalance", viewSurplusAmt);

							// usrProfitRate is read without a has() check, so a missing rate
							// throws and the product is skipped; a rate of 5.2 becomes "5.2%".
							String yields = jsonObject.get("usrProfitRate")
									+ "%";

							hashMap.put("yields", yields);

							String timeLimitDesc = "";
							if (jsonObject.has("timeLimitDesc")) {
								timeLimitDesc = jsonObject.get("timeLimitDesc")
										.toString();
							}
							hashMap.put("timeLimit", timeLimitDesc);
							String productSeq = "";
							if (jsonObject.has("productSeq")) {
								productSeq = jsonObject.get("productSeq")
										.toString();
							}

							hashMap.put("productSeq", productSeq);
							productList.add(hashMap);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// With no product, the second banner image replaces the product panel.
				if (productList.size() == 0) {
					twoBanner.setVisibility(View.VISIBLE);
					productLayout.setVisibility(View.GONE);

				} else {
					HashMap hashMap = (HashMap) productList.get(0);
					productNameView.setText((CharSequence) hashMap
							.get("productName"));
					totalAmountView.setText((CharSequence) hashMap
							.get("totalAmount"));
					totalBalanceView.setText((CharSequence) hashMap
							.get("totalBalance"));
					yieldsView
							.setText((CharSequence) hashMap.get("yields"));
					timeLimitView.setText((CharSequence) hashMap
							.get("timeLimit"));
					twoBanner.setVisibility(View.GONE);
					productLayout.setVisibility(View.VISIBLE);
				}

			} else {
				showToast(context, (String) map.get("respMsg"),
						2000);
			}
		} else {
			showToast(context, "网络或系统错误", 2000);
		}
	}

	private void handleAdsResponse(HashMap map) {
		if ((map.containsKey("transStat"))) {
			Object transStat = map.get("transStat");
			if ("S".equals(transStat)) {
				// Logs the cached and the server ad versions side by side.
				WalletApplication.getInstance().log(
						"nativeAdvVersion:" + imageVersion + ";"
								+ map.get("imageVersion"));
				String imageVersionStr = (String) map.get("imageVersion");
				if (imageVersionStr != null) {
					// The banner is rebuilt only when the server version differs; a null server
					// version leaves the cache as it is.
					if (!imageVersionStr.equals(imageVersion)) {
						JSONArray adsArray;
						try {
							adsArray = new JSONArray(
									(String) map
											.get("adsPictureInfoList"));
							// An empty server list keeps the current cache and banner.
							if (adsArray.length() > 0) {
								adsList.clear();
								// The whole reply is cached as JSON so refreshBanner can read
								// imageVersion and adsPictureInfoList from it, which also updates
								// the local imageVersion.
								cacheStore.putString("adv_info", new JSONObject(map).toString());
								bannerViews.clear();
								bannerDots.clear();
								refreshBanner();
								// Restarts from the first page so the index cannot point past a
								// shorter list.
								currentBannerIndex = 0;
								bannerAdapter.notifyDataSetChanged();
							}
					
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// 只请求一张
				JSONArray jsonArray;
				try {
					// The second banner image comes from the first entry of adsPictureTempList; an
					// empty list makes getJSONObject(0) throw JSONException and leaves twoBanner
					// unchanged.
					jsonArray = new JSONArray(
							(String) map.get("adsPictureTempList"));
				
					adsPictureUrl = (jsonArray.getJSONObject(0))
							.optString("imageUrl");
					loadAdsImage();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
}
