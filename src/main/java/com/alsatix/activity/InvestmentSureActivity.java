/*
 * Shows a crowdfunding product's purchase form, checks the share count the user enters, and drives
 * payment through a chain of server requests. onCreate reads the product from the launching intent
 * and sends the product query (reply code 60), whose reply fills the price, limits, a default
 * share count and the purchase record list. Submitting validates the count, computes the total and
 * asks for the account's payment setup (code 15); a card list query (code 23) offers other payment
 * methods. Every reply arrives in onRequestResult, which dispatches on the request code, and a
 * successful payment (code 61) opens the result screen and closes this one.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.core.net.util.JsonUtil;
import com.alsatix.user.UserManager;
import com.alsatix.util.WalletApplication;

/**
 * 众筹类
 * 理财活动确定界面
 * 投资确认界面
 * 跳转至选择支付方式页面，选择支付方式
 */
public class InvestmentSureActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener{
	private ImageView backImageView;//返回按钮
	private TextView nameTextView;//液晶显示项目名称
	private TextView infoTextView;//液晶显示每份价格和起投份数
	private TextView restTextView;//液晶显示剩余可投份数
	EditText amountEditText;//输入购买的份数
	ImageView subImageView;//减少购买份数按钮
	ImageView addImageView;//增加购买份数按钮
	TextView totalTextView;//总金额
	private CheckBox checkBox;//协议的点选框
	private ImageView noNameImageView;//是否匿名投资
	private TextView protocol1TextView;//项目协议液晶
	private TextView protocol2TextView;//服务协议液晶
	Button submitButton;//提交按钮
	
	private ListView listView;//购买记录列表
	private BuyHistoryAdapter adapter;
	private Intent intent;//接受上个页面传递的intent
	
	private String productSeq = "";//众筹项目标识
	private String productName = "";//众筹项目名称
	private String shortName = "";//显示的项目名称
	private String batch = "" ;//项目批次
	private String startDate = "";//发起日期
	
	/**
	 * Copied from the edit text when submit is pressed, so the payment request sends the same
	 * count that was validated.
	 */
	private String buyShares = "";//购买的份数
	/**
	 * These four are filled as strings from the code 60 reply and stay null until it arrives; the
	 * add and subtract buttons check unitAmt to tell whether it has.
	 */
	String unitAmt;//每份金额
	String addShares;//每次递增的份数
	String mimnShares;//起购的最少份数
	String shares;//剩余可投份数
	/**
	 * Rows are appended by the code 60 reply and shown through the adapter.
	 */
	List<HashMap<String, String>> records;//项目动态列表
	/**
	 * Rebuilt on each code 23 reply; its last entry is always the add-new-card item, which
	 * onItemClick relies on to tell it apart from real cards.
	 */
	private List bankCards;//银行卡列表
	
	boolean agreed = true;//协议已选
	/**
	 * Read together with the agreement checkbox to decide whether the submit button is clickable.
	 */
	boolean canSubmit = false;//是否可以提交
	private boolean anonymous = true;//是否匿名购买
	/**
	 * Two-decimal string set on submit; sent as transAmt, shown in the password dialog and passed
	 * to the result screen.
	 */
	private String totalAmount = "";//总购买金额
	/**
	 * Holds "wallet" when the server gives no bank id.
	 */
	private String bankId = "";//选择的银行卡标识
	
	/**
	 * 提交众筹支付
	 * @param payId 支付标识
	 * @param transPwd 支付密码
	 */
	void submitCrowdFundingPay(String payId,String transPwd){
		String isAnonymous = "N";
		if (anonymous) {
			isAnonymous = "Y";
		}
		// The order of entries matters, because the signature joins entries 0 to 8 in this order;
		// the password is digested with the sign key before it is placed here, so the signature
		// covers the hashed password.
		String[][] params = { { "merId", AppConfig.merId },
				{ "ordId", createOrderId() },
				{ "usrMp", UserManager.getInstance().getMobile() }, { "transAmt", totalAmount },{"shares",buyShares},{"productSeq",productSeq},
				{ "payId", payId }, { "isAnonymous", isAnonymous },{ "transPwd", digest(transPwd+AppConfig.signKey).toUpperCase() }, { "chkValue", null } };
		// 签名：依次拼接前面各参数值和密钥
		params[9][1] = digest("" + params[0][1] + params[1][1] + params[2][1] + params[3][1]+params[4][1]+params[5][1]+params[6][1]+params[7][1]+params[8][1]+AppConfig.signKey).toUpperCase();
		
		String req = buildParams(params);
		
		showLoading("正在发送请求，请稍候", false);
		
		// The reply returns to onRequestResult with code 61.
		sendRequest("crowdFundingPay", AppConfig.serverUrl, req, "post", null, 61, 20000);
	}
	/**
	 * 获取众筹项目信息
	 */
	private void queryProductInfo(){
		showLoading("数据获取中，请稍候", false);
		String[][] params = { { "merId", AppConfig.merId }, { "usrMp", UserManager.getInstance().getMobile() },
				{ "productSeq", productSeq }, { "chkValue", null } };
		// Signs merId, mobile and productSeq in that order, followed by the key.
		params[3][1] = digest("" + params[0][1] + params[1][1] + params[2][1]
				+ AppConfig.signKey).toUpperCase();
		
		String req = buildParams(params);
		
		WalletApplication.getInstance().log("req:" + req);
		
		// The reply is handled under code 60.
		sendRequest("queryGfPreBuyProduct", AppConfig.serverUrl, req, "post", null, 60, 20000);
	}
	
	final void queryBindCard() {
		showLoading("查询中，请稍候", false);
		
		String[][] params = { { "merId", AppConfig.merId }, { "usrMp", UserManager.getInstance().getMobile() },
				{ "isAcctBalPay", "Y"}, {"cardType","D"},
				{ "chkValue", null } };
		// The signature joins cardType before isAcctBalPay, which is not the array order; the
		// digest depends on this exact order.
		params[4][1] = digest("" + params[0][1] + params[1][1] + params[3][1] + params[2][1]
				+ AppConfig.signKey).toUpperCase();

		String req = buildParams(params);

		WalletApplication.getInstance().log("req:" + req);

		// The reply is handled under code 23, which builds the payment method list.
		sendRequest("queryBindCard", AppConfig.serverUrl, req, "post", null, 23, 20000);
	}
	
	/**
	 * 绑定view
	 */
	private void bindViews(){
		backImageView = (ImageView) findViewById(R.id.investmentSureImageViewBack);
		nameTextView = (TextView) findViewById(R.id.investmentSureTextViewName);
		infoTextView = (TextView) findViewById(R.id.investmentSureTextViewInfo);
		restTextView = (TextView) findViewById(R.id.investmentSureTextViewRest);
		amountEditText = (EditText) findViewById(R.id.investmentSureEditText);
		subImageView = (ImageView) findViewById(R.id.investmentSureImageViewSub);
		addImageView = (ImageView) findViewById(R.id.investmentSureImageViewAdd);
		totalTextView = (TextView) findViewById(R.id.investmentSureTextViewTotal);
		checkBox = (CheckBox) findViewById(R.id.investmentSureCheckBox);
		noNameImageView = (ImageView) findViewById(R.id.investmentSureImageViewNoName);
		protocol1TextView = (TextView) findViewById(R.id.investmentSureProcotol1);
		protocol2TextView = (TextView) findViewById(R.id.investmentSureProcotol2);
		submitButton = (Button) findViewById(R.id.investmentSureButton);
		listView = (ListView) findViewById(R.id.investmentSureListView);
		
	}
	
	/**
	 * 绑定监听事件
	 */
	private void bindListeners(){
		// bindViews and the adapter must already exist, since every call here dereferences those
		// fields.
		backImageView.setOnClickListener(this);
		checkBox.setOnCheckedChangeListener(this);
		protocol1TextView.setOnClickListener(this);
		protocol2TextView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		noNameImageView.setOnClickListener(this);
		subImageView.setOnClickListener(this);
		addImageView.setOnClickListener(this);
		
		listView.setAdapter(adapter);
		// The watcher gets this activity so it can react to edits of the share count.
		amountEditText.addTextChangedListener(new InvestmentAmountWatcher(this));
	}
	
	/**
	 * Run only after submit has set totalAmount, because the code 15 reply puts that amount into
	 * the password dialog.
	 */
	private void queryAcctCash() {
		String[][] params = { { "merId", AppConfig.merId },
				{ "usrMp", UserManager.getInstance().getMobile() },
				{ "chkValue", null } };
		params[2][1] = digest("" + params[0][1] + params[1][1]
				+ AppConfig.signKey).toUpperCase();

		String req = buildParams(params);

		showLoading("正在发送请求，请稍候", false);

		sendRequest("queryForAcctCash", AppConfig.serverUrl, req, "post", null, 15, 20000);
	}
	
	// 求不小于number的最近一个multiple的整数倍，找不到时返回multiple
	public int roundUpToMultiple(int number, int multiple){
		// Example: number 7, multiple 5 tries 7, 8, 9, 10 and returns 10; number 10 returns 10 at
		// once.
		int returnValue  = multiple;
		// At most multiple candidates are tried; if multiple is 0 or negative the loop does not
		// run and multiple itself is returned, so no modulo by zero occurs.
		for(int i=0;i<multiple;i++){
			if((number+i)%multiple==0){
				returnValue = number+i;
				break;
			}
		}
		return returnValue;
	}
	@Override
	public void onRetry(int requestCode) {
		super.onRetry(requestCode);
	}
	@Override
	public void onRequestResult(HashMap map, int requestCode) {
		super.onRequestResult(map, requestCode);
		// Every reply first clears the loading indicator and any open popup.
		hideLoading();
		dismissPopup();
		// The code 15 reply acts only on status S; other statuses leave the screen as it is.
		if (map != null && requestCode == 15
				&& "S".equals(map.get("transStat"))) {
			if (map != null&&map.containsKey("haveCard")&&"Y".equals(map.get("haveCard"))) {
				try {
					// Any failure while reading the default card falls into the catch, which shows
					// the same add-card prompt as the no-card case.
					HashMap dataMap = JsonUtil.toMap((String) map.get("queryBindCardResult"));
					if (dataMap != null) {
						String payId = (String) dataMap.get("payId");
						String payMethod = (String) dataMap.get("payMethod");
						// A missing or empty bank id is replaced by "wallet".
						this.bankId = dataMap.get("bankId")!=null&&((String)dataMap.get("bankId")).length()!= 0?(String)dataMap.get("bankId"):"wallet";
						showPayPasswordDialog(bankId, "请输入支付密码", "￥" + totalAmount, payMethod,
								new InvestmentSureButtonListener(this), new DefaultCardPasswordWatcher(this, payId));
					}
				} catch (Exception e) {
					// Dialog code 12 is what onSuccess answers by opening the add-card screen.
					showConfirmDialog(
							this,
							"该操作前必须先添加银行卡！",
							"提示",
							12, "取消",
							"去添加", false);
				}
			}else{
				showConfirmDialog(
						this,
						"该操作前必须先添加银行卡！",
						"提示",
						12, "取消",
						"去添加", false);
			}
		}

		if (map != null && requestCode == 60) {
			if ("S".equals(map.get("transStat"))) {
				unitAmt = (String) map.get("unitAmt");//每份金额
				addShares = (String) map.get("addShares");//每次递增的份数
				mimnShares = (String) map.get("mimnShares");//起购的最少份数
				shares = (String) map.get("shares");//剩余份数
				
				protocol1TextView.setText("《众筹项目协议》");
				protocol2TextView.setText("《众筹投资服务协议》");
				infoTextView.setText("每份"+unitAmt+"元，"+mimnShares+"份起投，"+addShares+"份递增");
				
				String restText = "剩余可投：" + shares + "份";
				SpannableString styledText = new SpannableString(restText);

				// Start index 5 is the length of the "剩余可投：" prefix and the end stops before the
				// trailing "份", so only the share number is coloured.
				styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#D62400")), 5,
						restText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				restTextView.setText(styledText);
				
				// Values stay 0 if parsing fails, and parsing stops at the first bad field, so
				// later fields keep 0.
				int tmpMimn = 0;
				int tmpAdd = 0;
				int tmpShare = 0;
				try {
					tmpMimn = Integer.parseInt(mimnShares);
					tmpAdd = Integer.parseInt(addShares);
					tmpShare = Integer.parseInt(shares);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				// Pre-fills the smallest multiple of the step that is at least the minimum; with
				// minimum 3, step 5 and 4 shares left, 5 exceeds 4, so 4 is filled in.
				if(tmpShare<roundUpToMultiple(tmpMimn, tmpAdd)){
					amountEditText.setText(shares);
				}else{
					amountEditText.setText(roundUpToMultiple(tmpMimn, tmpAdd)+"");
				}
				
				try {
					// optString turns missing keys into empty strings; a JSON error stops adding
					// rows but keeps those already added.
					JSONArray jsonArray = new JSONArray((String)map.get("queryGfProBuyRecodeResults"));
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String isAnonymousString = jsonObject.optString("isAnonymous");
						String phoneNo = jsonObject.optString("phoneNo");
						String purchaseAmt = jsonObject.optString("purchaseAmt");
						String purchaseDate = jsonObject.optString("purchaseDate");
						String purchaseTime = jsonObject.optString("purchaseTime");
						
						HashMap hashMap = new HashMap();
						hashMap.put("isAnonymous", isAnonymousString);
						hashMap.put("phoneNo", phoneNo);
						hashMap.put("purchaseAmt", purchaseAmt);
						hashMap.put("purchaseDate", purchaseDate);
						hashMap.put("purchaseTime", purchaseTime);
						records.add(hashMap);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				// Redraws the list after the rows have been appended.
				adapter.notifyDataSetChanged();

			} else {
				showMessageDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			}
		}

		if (map != null&&requestCode == 23) {
			if ("S".equals(map.get("transStat"))) {
				// Clears cards from any earlier query so repeated queries don't stack entries.
				bankCards.removeAll(bankCards);

				try {
					JSONArray jsonArray = new JSONArray((String) map.get("queryBindCardResults"));
					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						HashMap hashMap = new HashMap();
						// getString throws on a missing key; the catch below then keeps only the
						// cards read so far.
						hashMap.put("bankId", jsonObject.getString("bankId")!= null&&jsonObject.getString("bankId").length()!= 0?jsonObject.getString("bankId"):"wallet");
						hashMap.put("payId", jsonObject.getString("payId"));
						hashMap.put("payMethod", jsonObject.getString("payMethod"));
						bankCards.add(hashMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 添加新卡支付
				HashMap hashMap = new HashMap();
				// This entry is appended even after a parse error, so it is always the last item.
				hashMap.put("payMethod", "添加新卡支付");
				bankCards.add(hashMap);

				// This activity receives item clicks through onItemClick.
				showPayMethodList("更换支付方式", bankCards, new InvestmentSureClickListener(this), this);
			} else {
				showMessageDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			}
		}
		
		if (map != null && requestCode == 61) {
			if ("S".equals(map.get("transStat"))) {
				// The server's start date replaces the one from the intent before it is passed on.
				startDate = (String)map.get("startDate");
				
				Intent tmpIntent = new Intent(this,InvestmentResultActivity.class);
				tmpIntent.putExtra("billAmt", totalAmount);
				tmpIntent.putExtra("startDate", startDate);
				startActivity(tmpIntent);
				// Finishing keeps this confirmation screen out of the back stack after a completed
				// payment.
				finish();

			} else {
				showMessageDialog(this, (String) map.get("respMsg"), "提示", 0, "确定");
			}
		}
	}
	
	@Override
	void onResetView() {
		super.onResetView();
		hideLoading();
		dismissPopup();
	}
	
	/**
	 * 用于处理协议点选框
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.investmentSureCheckBox:
			agreed = isChecked;
			// The button is clickable only when the box is ticked and canSubmit is true; unticking
			// always disables it.
			if (isChecked) {
				if (canSubmit) {
					submitButton.setBackgroundColor(getResources().getColor(R.color.bt_color));
					submitButton.setClickable(true);
				}else{
					submitButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
					submitButton.setClickable(false);
				}
			}else{
				submitButton.setBackgroundColor(getResources().getColor(R.color.bt_color_enable));
				submitButton.setClickable(false);
			}
			break;

		default:
			break;
		}
			
	}

	/* 设置界面的所有触发动作
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.investmentSureImageViewBack:
			finish();
			break;
			
		case R.id.investmentSureImageViewAdd:
			String addAmountString = amountEditText.getText().toString().trim();
			// An empty field is reset to the minimum instead of being stepped.
			if (addAmountString.length()==0) {
				amountEditText.setText(mimnShares);
			}else if (unitAmt != null) {
				int tmpAmout = Integer.parseInt(addAmountString) + Integer.parseInt(addShares);
				// Stepping stops at the remaining shares; from 10 with step 5 and 12 left, 15
				// exceeds 12 and the field stays 10.
				if (tmpAmout<= Integer.parseInt(shares)) {
					amountEditText.setText(tmpAmout+"");
				}
			}
			break;
			
		case R.id.investmentSureImageViewSub:
			String subAmountString = amountEditText.getText().toString().trim();
			if (subAmountString.length()==0) {
				amountEditText.setText(mimnShares);
			}else if (unitAmt != null) {
				int tmpAmout = Integer.parseInt(subAmountString) - Integer.parseInt(addShares);
				// Stepping down stops at the minimum share count.
				if (tmpAmout>= Integer.parseInt(mimnShares)) {
					amountEditText.setText(tmpAmout+"");
				}
			}
			break;
			
		case R.id.investmentSureImageViewNoName:
			// The flag is sent with the payment as Y or N; the icon shows its state.
			if (anonymous) {
				anonymous = false;
				noNameImageView.setImageResource(R.drawable.off);
			}else{
				anonymous = true;
				noNameImageView.setImageResource(R.drawable.open);
			}
			break;
		case R.id.investmentSureProcotol1:{
			Intent intent = new Intent();
			// The product agreement page address is projectUrl followed by productSeq and
			// "/projectPact".
			intent.putExtra("url", AppConfig.projectUrl+productSeq+"/projectPact");
			intent.setClass(this, WebviewActivity.class);
			startActivity(intent);
			break;}
		case R.id.investmentSureProcotol2:{
			Intent intent = new Intent();
			intent.putExtra("url", AppConfig.serviceProtocolUrl);
			intent.setClass(this, WebviewActivity.class);
			startActivity(intent);
			break;}
			
		case R.id.investmentSureButton:{
			 buyShares = amountEditText.getText().toString().trim();
			
			 int tmpBuyShares = 0;
			 if (buyShares.length()>0) {
				 try {
					tmpBuyShares = Integer.parseInt(buyShares);
				} catch (NumberFormatException e) {
					e.printStackTrace();
					showToast(this, "输入非法", Toast.LENGTH_SHORT);
					return;
				}
				 
				 // The limits are checked only when the remaining share count is non-empty;
				 // otherwise any parsed count goes on to pricing.
				 if (!"".equals(shares)) {
					 int tmpShares = 0;
					 int tmpMimnShares = 0;
					 int tmpAddShares = 0;
					 try {
						tmpShares = Integer.parseInt(shares);
						tmpMimnShares = Integer.parseInt(mimnShares);
						tmpAddShares = Integer.parseInt(addShares);
					} catch (NumberFormatException e) {
						e.printStackTrace();
						// A bad limit from the server aborts the submit without a message.
						return;
					}
					 if (tmpBuyShares>tmpShares) {
						showToast(this, "购买的份数不能大于剩余可投份数", Toast.LENGTH_SHORT);
						return;
					 }
					 
					 // The minimum and step rules apply only when the first allowed amount is
					 // below the remaining shares, and buying exactly all remaining shares skips
					 // the step check; with minimum 3, step 5 and 12 left, 7 is rejected while 10
					 // and 12 pass.
					 if (roundUpToMultiple(tmpMimnShares,tmpAddShares)<tmpShares) {
						if(tmpBuyShares<tmpMimnShares){
						showToast(this, "购买的份数不能小于起投份数", Toast.LENGTH_SHORT);
						return;
						}else if(!(tmpBuyShares==tmpShares)){	
						if(!(tmpBuyShares%tmpAddShares == 0)){
							showToast(this, "购买的份数必须以递增份数为单位递增", Toast.LENGTH_SHORT);
							return;
						}
						}
					}
				}
				 
				 try {
					// Example: 3 shares at 100.5 gives 301.5, formatted as "301.50".
					double tmpTotalAmount = tmpBuyShares*Double.parseDouble(unitAmt);
					DecimalFormat df = new DecimalFormat("#0.00");  
					totalAmount = df.format(tmpTotalAmount);  
					// Reached only after the total is set; the code 15 reply continues the
					// payment.
					queryAcctCash();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			 }else{
				showToast(this, "请输入购买份数", Toast.LENGTH_SHORT);
				return;
			}
			break;}
			
		default:
			dismissPopup();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investment_sure);
	
		intent = getIntent();
		productSeq = intent.getStringExtra("productSeq");
		productName = intent.getStringExtra("productName");
		shortName = intent.getStringExtra("shortName");
		batch = intent.getStringExtra("batch");
		startDate = intent.getStringExtra("startDate");
		
		records = new ArrayList<HashMap<String, String>>();
		bankCards = new ArrayList();
		
		adapter = new BuyHistoryAdapter(this);
		
		bindViews();
		if (batch != null&&!"".equals(batch)) {
			nameTextView.setText(shortName+" 第"+batch+"期");
		}else{
			nameTextView.setText(shortName);
		}

		bindListeners();

		queryProductInfo();
	}

	/**
	 * 处理bankCard listView的点击事件
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dismissPopup();
		// The last position is the add-new-card entry, so every other position is a real payment
		// method.
		if(position != bankCards.size()-1){
			 String payId = (String) ((HashMap) bankCards.get(position)).get("payId");
			 String payMethod = (String) ((HashMap) bankCards.get(position)).get("payMethod");
			 this.bankId = (String)((HashMap)bankCards.get(position)).get("bankId");
			 
			 // This path uses its own confirm and password listeners, passing the chosen card's
			 // payId.
			 showPayPasswordDialog(bankId, "请输入支付密码", "￥" + totalAmount, payMethod + ",", new InvestmentConfirmClickListener(this), new PasswordInputWatcher(this, payId));
		}else{
			Intent intent = new Intent();
			intent.setClass(this, AddBankCardActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 提示框"去添加"按钮：跳转至添加银行卡页面
	 */
	@Override
	public void onSuccess(int code) {
		// Only dialog code 12, the add-card prompt, leads anywhere.
		if (code == 12) {
			startActivity(new Intent(this, AddBankCardActivity.class));
		}
	}
	
	
}
