/*
 * Drives the financing and crowdfunding screens against the test server: each test starts an
 * activity, waits for its asynchronous load, then reads row views and checks the intents the
 * screen fires. The detail helper builds the launch intent that the detail screen reads. The shows
 * helper finds an image view by its url tag and tells the placeholder resource apart from a loaded
 * picture. Expected texts and numbers come from the fixed data the server returns. The financing
 * test also swaps the static sign key to reach the error path.
 */
package com.alsatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.util.WalletApplication;
import com.alsatix.view.MyProgressBar;
import com.alsatix.view.MySinkingView;
import com.alsatix.view.RefreshListView;
import com.alsatix.view.TimerTextView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Financing list, crowdfunding list and detail, my crowdfunding, my cards, financing buy result. */
public class CrowdFundingScreensTest extends ScreenTest {

    /**
     * Starts the detail screen for a product sequence; record selects the mode showing the user's
     * own buy records, in which the detail view is expected hidden. Short name and batch are
     * passed empty, so the displayed name checked later must come from the server reply.
     */
    private static CrowdFundingDetailActivity detail(String seq, boolean record) {
        return start(CrowdFundingDetailActivity.class, new Intent().putExtra("productSeq", seq)
                .putExtra("shortName", "").putExtra("batch", "").putExtra("isShowRecord", record));
    }

    /** Whether the list shows an image tagged with the url: the placeholder picture, or else a loaded one. */
    private static boolean shows(ListView list, String url, boolean placeholder) {
        // Rows tag their image view with its url, so a lookup by tag finds the row showing that
        // picture; the result is false while no such view is laid out or it has no drawable yet,
        // which makes the caller's waitFor try again.
        ImageView image = list.findViewWithTag(url);
        // getCreatedFromResId separates a drawable inflated from a resource from one decoded from
        // downloaded bytes; comparing the test with placeholder lets one helper check either
        // outcome.
        return image != null && image.getDrawable() != null
                && (shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.picture) == placeholder;
    }

    @Test
    public void financingListShowsProductsOpensDetailAndShowsRefusal() {
        WalletFinacingListActivity a = start(WalletFinacingListActivity.class, new Intent());
        RefreshListView list = a.findViewById(R.id.walletfinacinglist_listview);
        // The list fills only after the reply arrives, so wait for three entries before reading
        // any row.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        View row = row(list, 1);
        assertEquals("稳盈宝90天定期理财 稳盈宝", text(row, R.id.product_item_name));
        assertEquals("5.20%", text(row, R.id.product_item_rate));
        assertEquals("90天", text(row, R.id.product_item_timelimit));
        assertEquals("50万", text(row, R.id.product_item_amount));
        assertTrue(text(row, R.id.product_item_surplus).startsWith("剩余可投: "));
        // 100 * (1 - 186500 / 500000) = 62.7
        assertEquals(63, ((MyProgressBar) row.findViewById(R.id.product_item_progress)).getProgress());
        // Tapping the row must open the product detail in not-bought mode, carrying the product's
        // sequence, state and name.
        list.performItemClick(row, 1, 0);
        Intent detail = next(a, MyTreasureDetailActivity.class);
        assertEquals("F201", detail.getStringExtra("productSeq"));
        assertEquals("S", detail.getStringExtra("state"));
        assertEquals("稳盈宝90天定期理财 稳盈宝", detail.getStringExtra("name"));
        assertTrue(detail.getBooleanExtra("unbuy", false));

        // A wrong key makes the reply fail its signature check, so the screen shows the
        // check-value alert instead of the list; the finally restores the key because AppConfig is
        // static and shared by every later test in the process.
        String key = AppConfig.signKey;
        AppConfig.signKey = "wrong";
        try {
            start(WalletFinacingListActivity.class, new Intent());
            assertEquals("校验值错误", alertMessage());
        } finally {
            AppConfig.signKey = key;
        }
    }

    @Test
    public void crowdfundingListShowsRowsReloadsOnPullAndOpensDetail() {
        CrowdFundingActivity a = start(CrowdFundingActivity.class, new Intent());
        RefreshListView list = a.findViewById(R.id.crowdfundingListView);
        // The list's own adapter is wrapped with header views, so the wait is on the activity's
        // data list rather than the adapter count.
        assertTrue(waitFor(() -> a.productList.size() == 3));
        View row = row(list, 1);
        assertEquals("精品公寓 第3期", text(row, R.id.crowdfundingItemTextViewName));
        assertEquals("8.50%", text(row, R.id.crowdfundingItemTextViewNum3));
        assertEquals("≤1年", text(row, R.id.crowdfundingItemTextViewDays));
        assertEquals("期限(90天之后可转让)", text(row, R.id.crowdfundingItemTextViewLimits));
        assertTrue(text(row, R.id.crowdfundingItemTextViewCount).startsWith("剩余"));
        // 5000 shares, 3200 left, 100.00 each
        MySinkingView gauge = row.findViewById(R.id.sinking);
        // (5000 - 3200) * 100.00 = 180000 raised, shown without grouping, over 5000 * 100.00 =
        // 500,000.00 shown with grouping.
        assertEquals("180000/500,000.00", gauge.getText2());
        // Waits for the first product's picture to download; passing false requires a drawable not
        // made from the placeholder resource.
        assertTrue(waitFor(() -> shows(list, a.productList.get(0).get("imagePath"), false)));
        // Header views make the list hand back a HeaderViewListAdapter, so the change is announced
        // on the adapter it wraps.
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Pointing the first product at a path the server does not serve must make the row fall
        // back to the placeholder picture.
        String missing = server.base() + "/missing.png";
        a.productList.get(0).put("imagePath", missing);
        adapter.notifyDataSetChanged();
        assertTrue(waitFor(() -> shows(list, missing, true)));
        // Emptying the data before the pull proves the three rows come back from the reload and
        // not from the first load.
        a.productList.clear();
        adapter.notifyDataSetChanged();
        pull(list);
        assertTrue(waitFor(() -> a.productList.size() == 3));
        // The extras are checked against the reloaded data: the image path ends with the server's
        // picture again, not the missing url set before the pull.
        list.performItemClick(row, 1, 0);
        Intent detail = next(a, CrowdFundingDetailActivity.class);
        assertEquals("P101", detail.getStringExtra("productSeq"));
        assertEquals("城市精品公寓众筹项目", detail.getStringExtra("productName"));
        assertEquals("精品公寓", detail.getStringExtra("shortName"));
        assertEquals("3", detail.getStringExtra("batch"));
        assertTrue(detail.getStringExtra("imagePath").endsWith("/img/P101.png"));
    }

    @Test
    public void crowdfundingDetailShowsStateTabsDocumentsRecordsAndBuy() {
        // Four screens cover the three states the assertions tell apart (P101 open, P102 not
        // started, P103 ended) and the own-records mode; P999 is unknown to the server.
        CrowdFundingDetailActivity s = detail("P101", false);
        CrowdFundingDetailActivity i = detail("P102", false);
        CrowdFundingDetailActivity e = detail("P103", false);
        CrowdFundingDetailActivity mine = detail("P103", true);
        detail("P999", false);
        // The unknown product only raises a toast, so it is checked on its own before the combined
        // wait.
        assertTrue(waitFor(() -> "项目不存在".equals(ShadowToast.getTextOfLatestToast())));
        // One wait covers every asynchronous load, since the four screens fill in no fixed order;
        // the records screen must show two buy record rows.
        assertTrue(waitFor(() -> "已结束".equals(text(e, R.id.crowdfundingItemTextViewCount))
                && text(s, R.id.crowdfundingDetailTextViewName).equals("精品公寓 第3期")
                && text(i, R.id.crowdfundingItemTextViewCount).startsWith("距开始")
                && ((LinearLayout) mine.findViewById(R.id.crowdfundingBuyRecord)).getChildCount() == 2));
        // Only the open product runs its countdown and keeps the buy button visible; not-started
        // and ended products hide it, and records mode hides the detail view.
        assertTrue(((TimerTextView) s.findViewById(R.id.crowdfundingItemTextViewCount)).isRunning());
        assertEquals(View.VISIBLE, s.findViewById(R.id.crowdfundingButton).getVisibility());
        assertEquals(View.GONE, i.findViewById(R.id.crowdfundingButton).getVisibility());
        assertEquals(View.GONE, e.findViewById(R.id.crowdfundingButton).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.crowdfundingDetailView).getVisibility());

        // The circle tab swaps the detail panel for the circle panel.
        s.findViewById(R.id.crowdfundingTextViewCircle).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.crowdfundingLinearLayoutCircle).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.crowdfundingDetailLinearLayoutDetail).getVisibility());
        // Each document row opens the web screen at the web url plus the product sequence plus its
        // own suffix, e.g. P101 and /riskTip; the rows and suffixes arrays must stay in matching
        // order.
        int[] rows = { R.id.crowdfundingRelativeLayoutAlert, R.id.crowdfundingRelativeLayoutExplain,
                R.id.crowdfundingRelativeLayoutInstruction };
        String[] suffixes = { "/riskTip", "/projectQuit", "/productDesc" };
        for (int k = 0; k < rows.length; k++) {
            s.findViewById(rows[k]).performClick();
            assertEquals(AppConfig.webUrl + "P101" + suffixes[k], next(s, WebviewActivity.class).getStringExtra("url"));
        }
        // Buying hands the product, its batch and the risk type from the detail reply to the
        // confirmation screen.
        s.findViewById(R.id.crowdfundingButton).performClick();
        Intent buy = next(s, InvestmentSureActivity.class);
        assertEquals("P101", buy.getStringExtra("productSeq"));
        assertEquals("3", buy.getStringExtra("batch"));
        assertEquals("R2", buy.getStringExtra("riskType"));
    }

    @Test
    public void myCrowdfundingListsHoldingsAndOpensRecords() {
        MyCrowdfundingActivity a = start(MyCrowdfundingActivity.class, new Intent());
        ListView list = a.findViewById(R.id.myCrowdfundingListView);
        // One holding is expected; its row joins name and batch and shows the ended state and the
        // invested amount.
        assertTrue(waitFor(() -> a.products.size() == 1));
        View row = row(list, 0);
        assertEquals("文化街区改造众筹项目 第2期", text(row, R.id.myCrowdfundingTextViewOnProjectItem));
        assertEquals("已结束", text(row, R.id.myCrowdfundingTextViewOnProjectState));
        assertEquals("1000.00", text(row, R.id.myCrowdfundingTextViewOnMoney));
        // A holding opens the detail screen in records mode.
        list.performItemClick(row, 0, 0);
        Intent detail = next(a, CrowdFundingDetailActivity.class);
        assertEquals("P103", detail.getStringExtra("productSeq"));
        assertTrue(detail.getBooleanExtra("isShowRecord", false));
    }

    @Test
    public void myCardsListsBoundCardsAndAddsCard() {
        MyCardActivity a = start(MyCardActivity.class, new Intent());
        ListView list = a.findViewById(R.id.myCardListView);
        // Two bound cards are expected; the row at position 2, past both cards, is the one that
        // opens adding a card.
        assertTrue(waitFor(() -> a.cards.size() == 2));
        View row = row(list, 0);
        assertEquals("工商银行", text(row, R.id.myCardTextViewBankNameItem));
        assertEquals("尾号1234", text(row, R.id.myCardTextViewUserInfoItem));
        ImageView logo = row.findViewById(R.id.myCardImageViewBankItem);
        // The bank logo must come from a packaged drawable resource, compared by the id it was
        // created from.
        assertEquals(R.drawable.logo01020000bank, shadowOf(logo.getDrawable()).getCreatedFromResId());
        list.performItemClick(row(list, 2), 2, 0);
        next(a, AddBankCardActivity.class);
    }

    @Test
    public void financingBuyResultRegistersItself() throws Exception {
        FinacingBuyResultActivity a = start(FinacingBuyResultActivity.class, new Intent());
        // activities is private, so it is read by reflection to prove the result screen added
        // itself to the application's list when created.
        Field activities = WalletApplication.class.getDeclaredField("activities");
        activities.setAccessible(true);
        assertTrue(((List<?>) activities.get(WalletApplication.getInstance())).contains(a));
        // A single child under the content frame shows the layout was set once.
        assertEquals(1, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount());
    }
}
