/*
 * Displays one goods item fetched from the server and lets the user go on to buy it. onCreate
 * calls initViews, which binds the views and reads the "goodsSeq" extra, and then requestDetail,
 * which sends a signed queryGoodsDetail request under code 70. The base class hands the reply to
 * onRequestResult, which stores it in resultMap and calls handleDetailResult. On success that
 * method copies the item fields into this activity's fields, and fillViews pushes them to the
 * views. onClick later reuses the same fields for the two description tabs and for the extras it
 * hands to the submit screen.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.ads.AdsPictureRequest;
import com.alsatix.user.UserManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the launching intent at first, then replaced by the value the server returns for
     * the item.
     */
    private String goodsSeq;
    private String imageAddr;
    private String goodsName;
    private String currentPrice;
    private String originalPrice;
    private String saleNum;
    /**
     * goodsDetails and distributionMess keep these initial strings until a successful detail reply
     * overwrites them, so a tab clicked before then shows them.
     */
    private String goodsDetails = "1";
    private String distributionMess = "2";
    private String stockNum;
    private ImageView backButton;
    private Button buyButton;
    private TextView detailTab;
    private TextView processTab;
    private ImageView detailArrow;
    private ImageView processArrow;
    private TextView labelText;
    private LinearLayout contentLayout;
    ImageView goodsImage;
    private TextView nameText;
    private TextView priceText;
    private TextView originalCostText;
    private TextView saleNumText;
    /**
     * AdsPictureRequest fetches the picture, and the result goes to an HttpCallback built on this
     * activity rather than straight into goodsImage here.
     */
    private void loadImage(String url){
        AdsPictureRequest loader=new AdsPictureRequest();
        loader.load(url,new HttpCallback(this));
    }
    private void initViews(){
        setContentView(R.layout.activity_commodity_detail);
        backButton=(ImageView)this.findViewById(R.id.back);
        buyButton=(Button)this.findViewById(R.id.commodity_detail_buy);
        detailTab=(TextView)this.findViewById(R.id.commodity_detail_detail);
        processTab=(TextView)this.findViewById(R.id.commodity_detail_process);
        detailArrow=(ImageView)this.findViewById(R.id.commodity_arrow1);
        processArrow=(ImageView)this.findViewById(R.id.commodity_arrow2);
        labelText=(TextView)this.findViewById(R.id.commodity_detail_lable);
        contentLayout=(LinearLayout)this.findViewById(R.id.gooddetail_contentLinear);
        goodsImage=(ImageView)this.findViewById(R.id.gooddetail_img);
        nameText=(TextView)this.findViewById(R.id.gooddetail_name);
        priceText=(TextView)this.findViewById(R.id.gooddetail_currentPrice);
        saleNumText=(TextView)this.findViewById(R.id.gooddetail_saleNum);
        originalCostText=(TextView)this.findViewById(R.id.commodity_originalCost);
        // Draws the original price struck through, so it reads as the old price next to the
        // current one.
        originalCostText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        backButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        processTab.setOnClickListener(this);
        // requestDetail reads goodsSeq, so this method must run before it; a missing extra leaves
        // goodsSeq null.
        goodsSeq=getIntent().getStringExtra("goodsSeq");
    }
    private void requestDetail(){
        showLoading("加载中，请稍候", false);
        String params[][]=new String[4][2];
        params[0][0] = "merId";params[0][1] = AppConfig.merId;
        params[1][0] = "usrMp";params[1][1] = UserManager.getInstance().getMobile();
        params[2][0] = "goodsSeq";params[2][1] = goodsSeq;
        // chkValue is the digest of merId, mobile and goodsSeq concatenated with the sign key,
        // upper-cased; a null goodsSeq enters that string as the text "null".
        params[3][0] = "chkValue";params[3][1] = digest(params[0][1] + params[1][1] + params[2][1]
                    + AppConfig.signKey).toUpperCase();
        String jsonStrEntity = buildParams(params);
        // Code 70 is the value onRequestResult switches on to route this reply to
        // handleDetailResult.
        sendRequest("queryGoodsDetail", AppConfig.serverUrl, jsonStrEntity, "post", null, 70, 20000);
    }
    private void handleDetailResult(){
        // Any status other than "S" leaves the fields and views untouched and does not show the
        // content layout.
        if("S".equals(resultMap.get("transStat"))){
            try {
                // optString yields an empty string for an absent key, so missing fields show as
                // blank text; only an unparseable payload reaches the catch.
                JSONObject result=new JSONObject((String)resultMap.get("queryGoodsDetailResult"));
                goodsSeq=result.optString("goodsSeq");
                imageAddr=result.optString("imageAddr");
                goodsName=result.optString("goodsName");
                currentPrice=result.optString("currentPrice");
                originalPrice=result.optString("originalPrice");
                saleNum=result.optString("saleNum");
                goodsDetails=result.optString("goodsDetails");
                distributionMess=result.optString("distributionMess");
                stockNum=result.optString("stockNum");
                fillViews();
                // The content layout is made visible only here, after a successful parse.
                contentLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private void fillViews(){
        loadImage(imageAddr);
        nameText.setText(goodsName);
        priceText.setText(currentPrice);
        originalCostText.setText(originalPrice);
        saleNumText.setText("购买数量: " + saleNum);
        // The label starts on the detail text, which matches the detail tab.
        labelText.setText(goodsDetails);
    }
    @Override
    public void onRequestResult(HashMap map, int what) {
        super.onRequestResult(map, what);
        hideLoading();
        // handleDetailResult reads resultMap, so the map must be stored before the switch runs.
        resultMap = map;
        switch (what){
            case 70:
                handleDetailResult();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.commodity_detail_buy:
                Intent intent=new Intent(this,CommoditySubmitActivity.class);
                // With CLEAR_TOP, a CommoditySubmitActivity already in the task is brought forward
                // and the screens above it are closed, instead of a second one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // These extras are whatever handleDetailResult last stored; if the button is
                // pressed before the reply arrives, every extra except goodsSeq is null.
                intent.putExtra("goodsSeq",goodsSeq);
                intent.putExtra("imageAddr",imageAddr);
                intent.putExtra("goodsName",goodsName);
                intent.putExtra("currentPrice",currentPrice);
                intent.putExtra("originalPrice",originalPrice);
                intent.putExtra("saleNum",saleNum);
                intent.putExtra("stockNum",stockNum);
                startActivity(intent);
                break;
            case R.id.commodity_detail_detail:
                // The two tab cases mirror each other: the chosen tab gets the arrow and the theme
                // colour, the other tab turns grey, and the label switches between goodsDetails
                // and distributionMess.
                detailArrow.setVisibility(View.VISIBLE);
                processArrow.setVisibility(View.GONE);
                detailTab.setTextColor(getResources().getColor(R.color.bt_color));
                processTab.setTextColor(Color.parseColor("#333333"));
                labelText.setText(goodsDetails);
                break;
            case R.id.commodity_detail_process:
                detailArrow.setVisibility(View.GONE);
                processArrow.setVisibility(View.VISIBLE);
                detailTab.setTextColor(Color.parseColor("#333333"));
                processTab.setTextColor(getResources().getColor(R.color.bt_color));
                labelText.setText(distributionMess);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        requestDetail();
    }
}
