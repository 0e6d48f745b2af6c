/*
 * Takes one goods item from the starting intent, shows it, and submits an order for the count the
 * user enters. onCreate copies the extras and parses the current price before initViews runs. This
 * order matters because initViews sets the count box to 1, which fires its CommodityCountWatcher.
 * submitOrder builds a signed request with code 71. Its reply opens
 * CommodityPurchaseresultsActivity with the returned status.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatix.ads.AdsPictureRequest;
import com.alsatix.ads.ImageLoadCallback;
import com.alsatix.base.app.config.AppConfig;
import com.alsatix.user.UserManager;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 商品下单：显示详情页传来的商品，输入数量后按 现价 x 数量 计算总价，提交订单后打开购买结果页。
 */
public class CommoditySubmitActivity extends BaseActivity implements View.OnClickListener {
    private String goodsSeq;
    private String imageAddr;
    private String goodsName;
    private String currentPrice;
    private String originalPrice;
    private String saleNum;
    private String stockNum;
    /**
     * Starts at 1; the order's goodsNum and transAmt are both taken from this field, not from the
     * text box, so it must hold the entered count when submit is pressed.
     */
    int goodCount = 1;
    /**
     * The current price as a number, parsed once in onCreate; a missing or non-numeric extra makes
     * onCreate throw.
     */
    double currentPriceDouble;
    TextView totalPriceView;
    private ImageView backButton;
    private ImageView goodsImage;
    private EditText countEdit;
    private TextView countView;
    private Button submitButton;

    private void initViews() {
        setContentView(R.layout.activity_commodity_submit);
        backButton = (ImageView) this.findViewById(R.id.back);
        goodsImage = (ImageView) this.findViewById(R.id.commodity_submit_img);
        countEdit = (EditText) this.findViewById(R.id.commodity_submit_count);
        countView = (TextView) this.findViewById(R.id.commodity_submit_countText);
        totalPriceView = (TextView) this.findViewById(R.id.commodity_submit_totalPrice);
        submitButton = (Button) this.findViewById(R.id.commodity_submit_ok);
        TextView originalView = (TextView) this.findViewById(R.id.commodity_submit_originalPrice);
        ((TextView) this.findViewById(R.id.commodity_submit_name)).setText(goodsName);
        ((TextView) this.findViewById(R.id.commodity_submit_currentPrice)).setText("￥" + currentPrice);
        ((TextView) this.findViewById(R.id.commodity_submit_stock)).setText("已售: " + saleNum + "  库存: " + stockNum);
        originalView.setText("￥" + originalPrice);
        // The original price is drawn struck through beside the current price.
        originalView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        countEdit.addTextChangedListener(new CommodityCountWatcher(this));
        // 默认买一件，监听器随之算出总价
        countEdit.setText(goodCount + "");
        // The picture arrives through the callback; a null drawable leaves the layout's image in
        // place.
        new AdsPictureRequest().load(imageAddr, new ImageLoadCallback() {
            @Override
            public void onImageLoaded(Drawable drawable, String url) {
                if (drawable != null) {
                    goodsImage.setImageDrawable(drawable);
                }
            }
        });
    }

    /**
     * 输入的购买数量显示在数量栏
     */
    void updateGoodCount(String count) {
        countView.setText("共" + count + "件");
    }

    /**
     * 四舍五入到分
     */
    double roundPrice(double price) {
        // Going through Double.toString avoids rounding the binary expansion: 0.1 * 3 is
        // 0.30000000000000004, which becomes 0.30 here and 0.3 as a double.
        return new BigDecimal(Double.toString(price)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 金额文字补足两位小数："178.0" 得 "178.00"
     */
    String formatPrice(String price) {
        // Takes the text of a number, so it pairs with roundPrice: 0.3 from there gives "0.30"; a
        // non-numeric string throws NumberFormatException.
        return new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private void submitOrder() {
        String count = countEdit.getText().toString();
        // Empty text and any count starting with 0, such as "0" or "05", are refused before the
        // loading dialog opens.
        if (count.length() == 0 || count.startsWith("0")) {
            showToast(this, "请输入购买数量", 2000);
            return;
        }
        showLoading("正在提交订单，请稍候", false);
        String params[][] = new String[7][2];
        params[0][0] = "merId";params[0][1] = AppConfig.merId;
        // Each submit makes a new order id: the current time to the second plus a four-digit
        // serial, 18 characters in all.
        params[1][0] = "ordId";params[1][1] = createOrderId();
        params[2][0] = "usrMp";params[2][1] = UserManager.getInstance().getMobile();
        params[3][0] = "goodsSeq";params[3][1] = goodsSeq;
        params[4][0] = "goodsNum";params[4][1] = goodCount + "";
        // The total is the price times goodCount, rounded to cents and then written with two
        // decimals.
        params[5][0] = "transAmt";params[5][1] = formatPrice(roundPrice(currentPriceDouble * goodCount) + "");
        // 校验值覆盖前六个字段和密钥
        params[6][0] = "chkValue";params[6][1] = digest(params[0][1] + params[1][1] + params[2][1]
                + params[3][1] + params[4][1] + params[5][1] + AppConfig.signKey).toUpperCase();
        // The loading dialog stays up until onRequestResult or, on a network failure, onRetry
        // closes it.
        sendRequest("submitGoodsOrder", AppConfig.serverUrl, buildParams(params), "post", null, 71, 20000);
    }

    @Override
    public void onRequestResult(HashMap map, int what) {
        super.onRequestResult(map, what);
        hideLoading();
        // The reply is also kept in the shared resultMap field.
        resultMap = map;
        if (what == 71) {
            // "P" 已提交，"F" 失败，结果页按 transStat 显示
            Intent intent = new Intent(this, CommodityPurchaseresultsActivity.class);
            intent.putExtra("transStat", (String) resultMap.get("transStat"));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.commodity_submit_ok:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        goodsSeq = intent.getStringExtra("goodsSeq");
        imageAddr = intent.getStringExtra("imageAddr");
        goodsName = intent.getStringExtra("goodsName");
        currentPrice = intent.getStringExtra("currentPrice");
        originalPrice = intent.getStringExtra("originalPrice");
        saleNum = intent.getStringExtra("saleNum");
        stockNum = intent.getStringExtra("stockNum");
        // Parsed before initViews, because setting the first count there fires the count watcher.
        currentPriceDouble = Double.parseDouble(currentPrice);
        initViews();
    }
}
