/*
 * Ends the purchase flow with a result screen and a button that leads back to the goods list.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the outcome passed in the "transStat" extra. "P" sets the submitted text, "F" the failure
 * icon and texts, and any other value keeps the layout's defaults.
 */
public class CommodityPurchaseresultsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView resultIcon;
    private TextView statusDesc;
    private TextView statusText;
    private Button okButton;
    private void initViews(){
        setContentView(R.layout.activity_commodity_purchase_result);
        okButton=(Button)this.findViewById(R.id.commodity_ok);
        resultIcon=(ImageView)this.findViewById(R.id.commodity_result_icon);
        statusDesc=(TextView)this.findViewById(R.id.commodity_result_status_des);
        statusText=(TextView)this.findViewById(R.id.commodity_result_status);
        okButton.setOnClickListener(this);
        // The status is read once, from the launching intent; a missing extra compares unequal to
        // both codes.
        Intent intent=this.getIntent();
        if("P".equals(intent.getStringExtra("transStat"))){
            statusText.setText("购买提交成功");
        }else if("F".equals(intent.getStringExtra("transStat"))) {
            resultIcon.setImageResource(R.drawable.good_pay_failed);
            statusDesc.setText("您的商品被困在库房");
            statusText.setText("购买失败");
            statusText.setTextColor(Color.BLACK);
            // After a failure the button reads as a retry, yet onClick still sends the user to the
            // goods list.
            okButton.setText("重新购买");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.commodity_ok:
                Intent intent=new Intent(this,CommodityListActivity.class);
                // CLEAR_TOP returns to a CommodityListActivity already in the task and closes the
                // screens stacked above it, rather than opening a new list on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }
}
