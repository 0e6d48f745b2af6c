/*
 * Drives the goods screens against the test's server and checks what they show and which screen
 * each action opens. The goods list and orders tab are read through XListView positions. Row 0 is
 * the pull header, so the first data row is position 1. The submit test also checks that an order
 * made there appears as a waiting entry when the list is opened again, as the server keeps its
 * orders within a test.
 */
package com.alsatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsatix.model.AccountBookItem;
import com.alsatix.view.XListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Goods list and orders tab, goods detail, order submit, purchase result. */
public class CommodityScreensTest extends ScreenTest {

    /**
     * Builds the seven extras a submit screen is started with in these tests, with the image
     * address served by the test's server.
     */
    private Intent goods(String seq, String price, String stock) {
        return new Intent().putExtra("goodsSeq", seq).putExtra("imageAddr", server.base() + "/img/goods" + seq + ".png").putExtra("goodsName", "坚果礼盒")
                .putExtra("currentPrice", price).putExtra("originalPrice", "89.00").putExtra("saleNum", "97")
                .putExtra("stockNum", stock);
    }

    @Test
    public void goodsTabPagesRefreshesAndOpensDetail() {
        CommodityListActivity a = start(CommodityListActivity.class, new Intent());
        XListView list = a.findViewById(R.id.commodity_listView);
        // header + 10 goods + footer
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 12));
        View row = row(list, 1);
        assertEquals("保温杯", text(row, R.id.goods_item_name));
        assertEquals("￥89.00", text(row, R.id.goods_item_currentPrice));
        assertEquals("￥129.00", text(row, R.id.goods_item_originalPrice));
        Object imageAddr = ((Map) list.getAdapter().getItem(1)).get("imageAddr");
        // The placeholder picture must give way to the loaded image, found through its tag, which
        // is the image address.
        assertTrue(waitFor(() -> list.findViewWithTag(imageAddr) != null && shadowOf(
                ((ImageView) list.findViewWithTag(imageAddr)).getDrawable()).getCreatedFromResId() != R.drawable.picture));
        a.onLoadMore();
        // The second page adds two goods, giving 14 rows.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 14));
        a.onLoadMore();
        // The third page is empty, which shows 加载完毕.
        assertTrue(waitFor(() -> "加载完毕".equals(ShadowToast.getTextOfLatestToast())));
        pull(list);
        // Pulling asks for page 1 again, and its reply replaces the list, back to 12 rows.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 12));
        // Position 2 is the second goods row, because the header takes position 0.
        list.performItemClick(row, 2, 0);
        assertEquals("G002", next(a, CommodityDetailsActivity.class).getStringExtra("goodsSeq"));
    }

    @Test
    public void ordersTabSplitsWaitingAndDoneAndOpensDetail() {
        CommodityListActivity a = start(CommodityListActivity.class, new Intent());
        a.findViewById(R.id.commodity_list_order).performClick();
        XListView bills = a.findViewById(R.id.commodity_bill_listView);
        // The first page holds one waiting entry and two done entries.
        assertTrue(waitFor(() -> a.doneEntries.size() == 2));
        assertEquals(1, a.pendingEntries.size());
        // Row 1 shows the waiting group's title and row 3 the done group's. Position 2 between
        // them is the single waiting entry, opened below.
        assertEquals("等待付款", text(row(bills, 1), R.id.accountBookTextViewToast));
        assertEquals("交易成功", text(row(bills, 3), R.id.accountBookTextViewToast));
        bills.performItemClick(null, 2, 0);
        Intent detail = next(a, AccountBookDetailActivity.class);
        // The detail screen gets ten extras, with the raw status under "state".
        assertEquals(10, detail.getExtras().size());
        assertEquals("ORD14001", detail.getStringExtra("ordId"));
        assertEquals("I", detail.getStringExtra("state"));
    }

    @Test
    public void detailShowsGoodsSwitchesTabsAndBuys() {
        CommodityDetailsActivity a = start(CommodityDetailsActivity.class, new Intent().putExtra("goodsSeq", "G001"));
        assertTrue(waitFor(() -> "保温杯".equals(text(a, R.id.gooddetail_name))
                && shadowOf(a.goodsImage.getDrawable()).getCreatedFromResId() != R.drawable.picture));
        assertEquals("89.00", text(a, R.id.gooddetail_currentPrice));
        TextView original = a.findViewById(R.id.commodity_originalCost);
        assertEquals("129.00", original.getText().toString());
        // The original price is drawn struck through.
        assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("购买数量: 20", text(a, R.id.gooddetail_saleNum));
        a.findViewById(R.id.commodity_detail_process).performClick();
        // The process tab moves the arrow under itself and shows the shipping text.
        assertEquals(View.VISIBLE, a.findViewById(R.id.commodity_arrow2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.commodity_arrow1).getVisibility());
        assertEquals("全国包邮，下单后48小时内发货", text(a, R.id.commodity_detail_lable));
        a.findViewById(R.id.commodity_detail_detail).performClick();
        assertTrue(text(a, R.id.commodity_detail_lable).startsWith("保温杯"));
        a.findViewById(R.id.commodity_detail_buy).performClick();
        Intent buy = next(a, CommoditySubmitActivity.class);
        // The buy intent carries seven extras, the same count goods() builds for the submit
        // screen.
        assertEquals(7, buy.getExtras().size());
        assertEquals("50", buy.getStringExtra("stockNum"));
    }

    @Test
    public void orderTotalsCountAndSubmittedOrderWaitsInOrdersTab() {
        CommoditySubmitActivity a = start(CommoditySubmitActivity.class, goods("G001", "89.00", "50"));
        // Before any count is typed, the total is for one unit: ￥89.00.
        assertEquals("￥89.00", text(a, R.id.commodity_submit_totalPrice));
        EditText count = a.findViewById(R.id.commodity_submit_count);
        count.setText("3");
        assertEquals(3, a.goodCount);
        // 3 × 89.00 = 267.00.
        assertEquals("￥267.00", text(a, R.id.commodity_submit_totalPrice));
        assertEquals("共3件", text(a, R.id.commodity_submit_countText));
        count.setText("");
        // An empty count totals zero.
        assertEquals("￥0.00", text(a, R.id.commodity_submit_totalPrice));
        count.setText("05");
        // A count with a leading zero also totals zero.
        assertEquals("￥0.00", text(a, R.id.commodity_submit_totalPrice));
        count.setText("2");
        a.findViewById(R.id.commodity_submit_ok).performClick();
        // Two units within a stock of 50 submit with status P.
        assertEquals("P", next(a, CommodityPurchaseresultsActivity.class).getStringExtra("transStat"));

        CommodityListActivity list = start(CommodityListActivity.class, new Intent());
        list.findViewById(R.id.commodity_list_order).performClick();
        // The submitted order joins the one waiting entry already there.
        assertTrue(waitFor(() -> list.pendingEntries.size() == 2));
        AccountBookItem newest = (AccountBookItem) list.pendingEntries.get(0);
        // The newest entry comes first: 2 × 89.00 = 178.00.
        assertEquals("178.00", newest.getTransAmt());
    }

    @Test
    public void orderOverStockFails() {
        CommoditySubmitActivity a = start(CommoditySubmitActivity.class, goods("G012", "59.00", "3"));
        ((EditText) a.findViewById(R.id.commodity_submit_count)).setText("4");
        // Four units against a stock of 3 make the submit fail with status F.
        a.findViewById(R.id.commodity_submit_ok).performClick();
        assertEquals("F", next(a, CommodityPurchaseresultsActivity.class).getStringExtra("transStat"));
    }

    @Test
    public void resultShowsSubmittedOrFailedAndReturnsToList() {
        CommodityPurchaseresultsActivity ok = start(CommodityPurchaseresultsActivity.class,
                new Intent().putExtra("transStat", "P"));
        assertEquals("购买提交成功", text(ok, R.id.commodity_result_status));
        CommodityPurchaseresultsActivity failed = start(CommodityPurchaseresultsActivity.class,
                new Intent().putExtra("transStat", "F"));
        assertEquals("购买失败", text(failed, R.id.commodity_result_status));
        assertEquals("重新购买", text(failed, R.id.commodity_ok));
        ImageView icon = failed.findViewById(R.id.commodity_result_icon);
        assertEquals(R.drawable.good_pay_failed, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Retrying returns to the goods list and clears the screens above it.
        failed.findViewById(R.id.commodity_ok).performClick();
        Intent back = next(failed, CommodityListActivity.class);
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
