/*
 * Shows two pageable lists on one screen, goods for sale and the user's transaction log, switched
 * by a two-tab segment. tabIndex records the visible tab and decides whether pull-to-refresh and
 * load-more call loadGoodsList (code 69) or loadTransLog (code 31). Each list keeps its own
 * next-page counter; a refresh resets it to 1, each successful reply advances it, and a page-1
 * reply clears the old rows first. onRequestResult stops every pull indicator and then routes the
 * stored reply to handleGoodsList or handleTransLogs. Those methods fill goodsData or the pending
 * and done entry lists and notify the adapters, and item clicks map list positions back to those
 * lists to open the detail screens.
 */
package com.alsatix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsatix.adapter.GoodsListAdapter;
import com.alsatix.base.app.config.AppConfig;
import com.alsatix.model.AccountBookItem;
import com.alsatix.user.UserManager;
import com.alsatix.view.XListView;
import com.alsatix.view.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,XListViewListener {
    /**
     * Sent as transType in every transaction-log request from this screen.
     */
    private final String merchantType="14";
    /**
     * 0 means the goods tab and 1 the transaction tab; it starts at 0, which matches the goods
     * list loaded in onCreate.
     */
    private int tabIndex;
    private ImageView backButton;
    private LinearLayout segmentLayout;
    private TextView goodsTab;
    private TextView orderTab;
    private XListView goodsListView;
    private XListView billListView;
    private ArrayList goodsData;
    private GoodsListAdapter goodsAdapter;
    /**
     * Next page to request for each list; a value of 1 also marks a list whose first page has not
     * yet loaded successfully, and the tab clicks test for it.
     */
    private int goodsPage=1;
    private int billPage=1;
    private CommodityListAdapter billListAdapter;
    /**
     * Transactions whose transStat is "I" go to pendingEntries and all others to doneEntries;
     * onItemClick indexes both lists by list position.
     */
    List pendingEntries;
    List doneEntries;

    private void loadTransLog(String transType){
        showLoading("加载中，请稍候", true);
        String params[][]=new String[6][2];
        params[0][0]="merId";params[0][1]= AppConfig.merId;
        params[1][0]="usrMp";params[1][1]= UserManager.getInstance().getMobile();
        // Only merId, mobile and the page number enter chkValue; transType and the empty transStat
        // are sent without being covered by it.
        params[2][0] = "pageNum";params[2][1] = billPage + "";
        params[3][0] = "transType";params[3][1] = transType;
        params[4][0] = "transStat";params[4][1] = "";
        params[5][0] = "chkValue";params[5][1] = digest(params[0][1] + params[1][1]
                + params[2][1] + AppConfig.signKey).toUpperCase();
        String jsonStrEntity = buildParams(params);
        // Code 31 routes the reply to handleTransLogs.
        sendRequest("queryTransLogPage", AppConfig.serverUrl, jsonStrEntity, "post", null, 31, 20000);
    }
    private void initViews(){
        setContentView(R.layout.activity_commodity_list);
        backButton=(ImageView)this.findViewById(R.id.back);
        segmentLayout=(LinearLayout)this.findViewById(R.id.commodity_segmentLayout);
        goodsTab=(TextView)this.findViewById(R.id.commodity_list_good);
        orderTab=(TextView)this.findViewById(R.id.commodity_list_order);
        goodsListView=(XListView)this.findViewById(R.id.commodity_listView);
        billListView=(XListView)this.findViewById(R.id.commodity_bill_listView);
        // Both lists share this activity as their click and pull listener; the callbacks tell them
        // apart by comparing the parent view or by checking tabIndex.
        goodsListView.setPullLoadEnable(true);
        goodsListView.setOnItemClickListener(this);
        goodsListView.setXListViewListener(this);
        billListView.setPullLoadEnable(true);
        billListView.setOnItemClickListener(this);
        billListView.setXListViewListener(this);
        backButton.setOnClickListener(this);
        goodsTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);
        goodsData=new ArrayList();
        // The adapter is given goodsData itself, so adding to that list and calling
        // notifyDataSetChanged is how new goods rows appear.
        goodsAdapter=new GoodsListAdapter(goodsListView,this,goodsData);
        goodsListView.setAdapter(goodsAdapter);
        pendingEntries=new ArrayList();
        doneEntries=new ArrayList();
        billListAdapter=new CommodityListAdapter(this);
        billListView.setAdapter(billListAdapter);

    }

    private void loadGoodsList(){
        showLoading("加载中，请稍候", false);
        String params[][]=new String[4][2];
        params[0][0] = "merId";params[0][1] = AppConfig.merId;
        params[1][0] = "usrMp";params[1][1] = UserManager.getInstance().getMobile();
        params[2][0] = "pageNum";params[2][1] = goodsPage + "";
        params[3][0] = "chkValue";params[3][1] = digest(params[0][1] + params[1][1]
                + params[2][1] + AppConfig.signKey).toUpperCase();
        String jsonStrEntity = buildParams(params);
        // Code 69 routes the reply to handleGoodsList.
        sendRequest("queryGoodsList", AppConfig.serverUrl, jsonStrEntity, "post", null, 69, 20000);
    }
    private void handleTransLogs(){
        if("S".equals(resultMap.get("transStat"))){
            // A first-page reply replaces both entry lists rather than appending to them, so a
            // refresh does not duplicate rows.
            if (billPage == 1) {
                doneEntries.clear();
                pendingEntries.clear();
            }
            try {
                JSONArray array=new JSONArray((String)resultMap.get("transEntryLogs"));
                // An empty first page means there is no data at all, while an empty later page
                // means earlier pages already held everything, so the two cases show different
                // toasts.
                if(0==array.length()){
                    if(billPage==1){
                        showToast(context, "暂无数据", 2000);
                    }else{
                        showToast(context,"加载完毕",2000);
                    }
                }else{
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject record = array.getJSONObject(i);
                        AccountBookItem billItem = new AccountBookItem(
                                record.optString("tradeDesc"), record
                                .optString("acctDateDesc"), record
                                .optString("transStatDesc"), record
                                .optString("transAmtDesc"), record
                                .optString("ordId"), record
                                .optString("sysSeqId"), record
                                .optString("transType"), record
                                .optString("acctDate"), record
                                .optString("transStat"), record
                                .optString("transAmt"));
                        // Example: records with transStat "I", "S", "I" put two items into
                        // pendingEntries and one into doneEntries, each in reply order.
                        if ("I".equals(record.optString("transStat")))
                            pendingEntries.add(billItem);
                        else
                            doneEntries.add(billItem);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The counter advances after every "S" reply, even an empty or unparseable one, so the
            // next load-more asks for the following page.
            billPage++;
            billListAdapter.notifyDataSetChanged();
        }
    }
    private void handleGoodsList(){
        if("S".equals(resultMap.get("transStat"))){
            if (1 == goodsPage) {
                // Only goodsData is cleared here; the adapter is notified after the rows are
                // rebuilt below.
                goodsData.clear();
            }
            try{
                JSONArray array=new JSONArray((String)resultMap.get("queryGoodsListResults"));
                if(array.length()==0){
                    if(goodsPage==1){
                        showToast(context, "暂无数据", 2000);
                    }else{
                        showToast(context,"加载完毕",2000);
                    }
                }else{
                    for(int i=0;i<array.length();i++){
                        JSONObject record=array.getJSONObject(i);
                        // Each goods row is a map keyed by the field names, with absent fields
                        // stored as empty strings.
                        Map item=new HashMap();
                        item.put("goodsSeq", record.optString(
                                "goodsSeq", ""));
                        item.put("imageAddr", record.optString(
                                "imageAddr", ""));
                        item.put("goodsName", record.optString(
                                "goodsName", ""));
                        item.put("currentPrice", record.optString(
                                "currentPrice", ""));
                        item.put("originalPrice", record.optString(
                                "originalPrice", ""));
                        item.put("stockNum", record.optString(
                                "stockNum", ""));
                        goodsData.add(item);
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Same paging rule as the transaction log: any "S" reply moves the counter to the next
            // page.
            goodsPage++;
            goodsAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Stops the refresh and load-more indicators on both lists whichever request replied, so no
     * spinner is left running on the list that was not involved.
     */
    private void resetRefreshViews() {
        goodsListView.stopRefresh();
        goodsListView.stopLoadMore();
        goodsListView.setRefreshTime("");
        billListView.stopRefresh();
        billListView.stopLoadMore();
        billListView.setRefreshTime("");
    }
    @Override
    public void onRequestResult(HashMap map, int what) {
        super.onRequestResult(map, what);
        hideLoading();
        resultMap=map;
        // The indicators are reset for every reply code, failures included, before the result is
        // handled.
        resetRefreshViews();
        switch(what){
            case 31:
                handleTransLogs();
                break;
            case 69:
                handleGoodsList();
                break;
        }
    }

    @Override
    void onResetView() {
        super.onResetView();
        resetRefreshViews();
    }

    @Override
    public void onRefresh() {
        switch(tabIndex){
            case 0:
                // A refresh restarts the visible list from page 1, and the handler clears the old
                // rows when page 1 arrives.
                goodsPage=1;
                loadGoodsList();
                break;
            case 1:
                billPage=1;
                loadTransLog(merchantType);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more reuses the current counter, which already points past the last page received.
        switch(tabIndex){
            case 0:
                loadGoodsList();
                break;
            case 1:
                loadTransLog(merchantType);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.commodity_list_good:
                segmentLayout.setBackgroundResource(R.drawable.commodity_segment_left);
                goodsTab.setTextColor(Color.parseColor("#FFFFFF"));
                orderTab.setTextColor(getResources().getColor(R.color.bt_color));
                tabIndex=0;
                goodsListView.setVisibility(View.VISIBLE);
                billListView.setVisibility(View.GONE);
                // Fetches only if the goods list has never loaded successfully; otherwise
                // returning to the tab keeps the existing rows.
                if(goodsPage==1) loadGoodsList();
                break;
            case R.id.commodity_list_order:
                segmentLayout.setBackgroundResource(R.drawable.commodity_segment_right);
                goodsTab.setTextColor(getResources().getColor(R.color.bt_color));
                orderTab.setTextColor(Color.parseColor("#FFFFFF"));
                tabIndex=1;
                goodsListView.setVisibility(View.GONE);
                billListView.setVisibility(View.VISIBLE);
                // The transaction tab follows the same rule: the first visit loads page 1, and
                // later visits reuse the entries already loaded.
                if(billPage==1) loadTransLog(merchantType);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The goods tab is shown first, so only its first page is requested at start; the
        // transaction log waits until its tab is opened.
        loadGoodsList();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Goods positions are offset by one, so position 1 maps to goodsData index 0.
        int goodsIndex = position - 1;
        if(parent==goodsListView){
            Intent intent=new Intent(this,CommodityDetailsActivity.class);
            intent.putExtra("goodsSeq",((Map)goodsData.get(goodsIndex)).get("goodsSeq").toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }else if(parent==billListView){
            Intent intent = new Intent(this,
                    AccountBookDetailActivity.class);
            String tradeDesc = "";
            String acctDateDesc = "";
            String acctDate = "";
            String transStatDesc = "";
            String transAmtDesc = "";
            String ordId = "";
            String sysSeqId = "";
            String transType = "";
            String state = "";
            String transAmt = "";
            // Positions 0 and 1 map to no entry, pending entries start at position 2, position
            // pending size plus 2 maps to no entry, and done entries follow after it. Example with
            // 3 pending: positions 2 to 4 map to pendingEntries 0 to 2, position 5 falls to the
            // final else, and position 6 maps to doneEntries 0 (6 - 3 - 3).
            if (position > 1 && position < pendingEntries.size() + 2) {
                tradeDesc = ((AccountBookItem) pendingEntries.get(position - 2))
                        .getTradeDesc();
                acctDateDesc = ((AccountBookItem) pendingEntries
                        .get(position - 2)).getAcctDateDesc();
                acctDate = ((AccountBookItem) pendingEntries.get(position - 2))
                        .getAcctDate();
                transStatDesc = ((AccountBookItem) pendingEntries
                        .get(position - 2)).getTransStatDesc();
                transAmtDesc = ((AccountBookItem) pendingEntries
                        .get(position - 2)).getTransAmtDesc();
                ordId = ((AccountBookItem) pendingEntries.get(position - 2))
                        .getOrdId();
                sysSeqId = ((AccountBookItem) pendingEntries.get(position - 2))
                        .getSysSeqId();
                transType = ((AccountBookItem) pendingEntries.get(position - 2))
                        .getTransType();
                state = ((AccountBookItem) pendingEntries.get(position - 2))
                        .getTransStat();
                transAmt = ((AccountBookItem) pendingEntries.get(position - 2))
                        .getTransAmt();
            } else if (position > (pendingEntries.size() + 2)) {
                tradeDesc = ((AccountBookItem) doneEntries
                        .get(position - pendingEntries.size() - 3)).getTradeDesc();
                acctDateDesc = ((AccountBookItem) doneEntries
                        .get(position - pendingEntries.size() - 3)).getAcctDateDesc();
                acctDate = ((AccountBookItem) doneEntries.get(position
                        - pendingEntries.size() - 3)).getAcctDate();
                transStatDesc = ((AccountBookItem) doneEntries.get(position
                        - pendingEntries.size() - 3)).getTransStatDesc();
                transAmtDesc = ((AccountBookItem) doneEntries.get(position
                        - pendingEntries.size() - 3)).getTransAmtDesc();
                ordId = ((AccountBookItem) doneEntries.get(position
                        - pendingEntries.size() - 3)).getOrdId();
                sysSeqId = ((AccountBookItem) doneEntries.get(position
                        - pendingEntries.size() - 3)).getSysSeqId();
                transType = ((AccountBookItem) doneEntries.get(position
                        - pendingEntries.size() - 3)).getTransType();
                state = ((AccountBookItem) doneEntries.get(position
                        - pendingEntries.size() - 3)).getTransStat();
                transAmt = ((AccountBookItem) doneEntries.get(position
                        - pendingEntries.size() - 3)).getTransAmt();
            } else {
                // A position outside both ranges opens nothing.
                return;
            }
            // The detail screen receives every field as a string extra, and the status goes under
            // the key "state" rather than "transStat".
            intent.putExtra("tradeDesc", tradeDesc);
            intent.putExtra("acctDateDesc", acctDateDesc);
            intent.putExtra("acctDate", acctDate);
            intent.putExtra("transStatDesc", transStatDesc);
            intent.putExtra("transAmtDesc", transAmtDesc);
            intent.putExtra("ordId", ordId);
            intent.putExtra("sysSeqId", sysSeqId);
            intent.putExtra("transType", transType);
            intent.putExtra("state", state);
            intent.putExtra("transAmt", transAmt);
            startActivity(intent);
        }
    }
}
