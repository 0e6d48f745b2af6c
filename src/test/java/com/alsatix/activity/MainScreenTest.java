/*
 * Tests the main screen's tabs and the pages behind them: the wallet with its assets, grid and ad
 * banner, the message web pages and the paged account book, plus paying a waiting order from its
 * detail. The before step resets the static instance fields of the wallet and message fragments
 * and the stored screen width, as these outlive activities and would carry state from one test
 * into the next. Ad tests depend on reply timing: one holds server replies until setup has laid
 * out the default page, another checks the banner timer is shut down when its activity is
 * destroyed.
 */
package com.alsatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.home.AccountBookFragment;
import com.alsatix.home.MessageFragment;
import com.alsatix.home.WalletFragment;
import com.alsatix.user.UserManager;
import com.alsatix.util.PreferenceStore;
import com.alsatix.util.ScreenMetrics;

import java.lang.reflect.Field;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main screen's tabs, the wallet page, messages, the account book and paying a waiting order. */
public class MainScreenTest extends ScreenTest {

    /** The tab fragments are per-process singletons: each test starts as a fresh process. */
    @Before
    public void freshProcess() throws Exception {
        // The private static instance field is set to null by reflection, dropping the fragment
        // kept from the previous test.
        for (Class<?> c : new Class<?>[] {WalletFragment.class, MessageFragment.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Zero width lets a test prove the main screen measures the screen itself.
        ScreenMetrics.getInstance().screenWidth = 0;
    }

    private static MainActivity main() {
        return start(MainActivity.class, null);
    }

    @Test
    public void tabsShowWalletBookAndMessages() {
        MainActivity a = main();
        // A width above zero shows the main screen recorded the screen size on start.
        assertTrue(ScreenMetrics.getInstance().screenWidth > 0);
        FragmentManager fm = a.getSupportFragmentManager();
        // The wallet tab shows first; other tabs are added on first tap, hence the wait for each
        // tag, and switching hides the previous tab instead of removing it.
        assertSame(WalletFragment.getInstance(), fm.findFragmentByTag("wallet"));
        a.findViewById(R.id.main_tab_book).performClick();
        waitFor(() -> fm.findFragmentByTag("book") != null);
        assertTrue(fm.findFragmentByTag("book") instanceof AccountBookFragment);
        assertTrue(WalletFragment.getInstance().isHidden());
        a.findViewById(R.id.main_tab_message).performClick();
        waitFor(() -> fm.findFragmentByTag("message") != null);
        assertSame(MessageFragment.getInstance(), fm.findFragmentByTag("message"));
        assertTrue(fm.findFragmentByTag("book").isHidden());
        assertEquals("消息", text(a, R.id.main_title));
    }

    @Test
    public void logoutDialogClearsSessionAndOpensLogin() {
        MainActivity a = main();
        // The session-timeout dialog cannot be cancelled, so its positive button is the only way
        // out; it must clear the stored mobile, open login and finish the main screen.
        a.showConfirmDialog(a, "登录超时，请重新登录", "提示", 0, "重新登录");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(a, LoginActivity.class);
        assertNull(UserManager.getInstance().getMobile());
        assertTrue(a.isFinishing());
    }

    @Test
    public void walletShowsAssetsAndOpensProductAndAccount() {
        MainActivity a = main();
        // Total assets arrive from the server with grouping; income is matched by pattern, digits
        // with grouping commas and two decimals.
        assertTrue(waitFor(() -> "25,000.00".equals(text(a, R.id.wallete_totalassets))));
        assertTrue(text(a, R.id.wallet_totalIncome).matches("\\d[\\d,]*\\.\\d\\d"));
        // The wallet joins name and short name with three spaces, and the detail screen's title
        // keeps the same text from the extras.
        assertEquals("稳盈宝90天定期理财   稳盈宝", text(a, R.id.finacingproductitem_name));
        a.findViewById(R.id.finacingproductLinear).performClick();
        Intent product = next(a, MyTreasureDetailActivity.class);
        assertEquals("F201", product.getStringExtra("productSeq"));
        assertTrue(product.getBooleanExtra("unbuy", false));
        assertEquals("稳盈宝90天定期理财   稳盈宝",
                text(start(MyTreasureDetailActivity.class, product), R.id.intent_target_title));
        a.findViewById(R.id.wallet_accountinfoLinear).performClick();
        next(a, AccountRestActivity.class);
    }

    @Test
    public void newAdsAreStoredAndGiveOnePageAndDotEach() {
        // As on a phone, the default page is laid out before the ads reply arrives.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // holdReplies keeps server replies back until setup returns, so the pager first lays out
        // its single default page and the three ads replace it later.
        server.holdReplies(controller::setup);
        MainActivity a = controller.get();
        ViewPager pager = a.findViewById(R.id.vp);
        assertEquals(1, pager.getChildCount());
        assertTrue(waitFor(() -> pager.getAdapter().getCount() == 3));
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.jinducircelLinear)).getChildCount());
        // The ads reply is saved in preferences, including the image version and the third ad's
        // page.
        String stored = new PreferenceStore(a, "adv_data").getString("adv_info");
        assertTrue(stored.contains("\"imageVersion\":\"3\"") && stored.contains("ad3.html"));
        // Page 0 can only be found once laid out; its click must open the first ad's page.
        assertTrue(waitFor(() -> firstPage(pager) != null));
        firstPage(pager).performClick();
        assertEquals(server.base() + "/page/ad1.html", next(a, WebviewActivity.class).getStringExtra("url"));
    }

    @Test
    public void walletOpenedAgainShowsEachAdOnceAndStopsTheOldTimer() {
        // The first activity is fully set up so the banner timer is running before it is torn
        // down.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> ((ViewPager) first.get().findViewById(R.id.vp)).getAdapter().getCount() == 3));
        // bannerScheduler is read by reflection; after pause, stop and destroy it must be shut
        // down.
        ScheduledExecutorService timer = ReflectionHelpers.getField(WalletFragment.getInstance(), "bannerScheduler");
        first.pause().stop().destroy();
        assertTrue(timer.isShutdown());
        // The wallet fragment's instance persists within this test, so the second main screen must
        // still show three pages and three dots, not the ads added a second time.
        MainActivity again = main();
        assertEquals(3, ((ViewPager) again.findViewById(R.id.vp)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) again.findViewById(R.id.jinducircelLinear)).getChildCount());
    }

    /** The pager's view for page 0, which it lays out at its left edge. */
    private static View firstPage(ViewPager pager) {
        // Pager children come in no page order, so the page is recognised by layout: page 0 sits
        // at the left edge; null is returned before layout.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == 0) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void gridOpensItsScreensAndMoreOpensTransfer() {
        MainActivity a = main();
        GridView grid = a.findViewById(R.id.wallet_gridview);
        // Eight grid cells; those tested are 0 (property with fee type 01), 2, 3, 4 and 7, the
        // last showing the more popup.
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals("01", next(a, MyPropertyActivity.class).getStringExtra("feeType"));
        grid.performItemClick(null, 2, 2);
        next(a, MobileRechargeActivity.class);
        grid.performItemClick(null, 3, 3);
        next(a, WalletFinacingListActivity.class);
        grid.performItemClick(null, 4, 4);
        next(a, CommodityListActivity.class);
        grid.performItemClick(null, 7, 7);
        // The more popup is found as the application's latest popup window; its transfer entry
        // opens transfer pay and dismisses the popup.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        more.getContentView().findViewById(R.id.wallet_more_tranfer).performClick();
        next(a, TransferPayActivity.class);
        assertFalse(more.isShowing());
    }

    @Test
    public void messagesTabLoadsFirstPageThenSecond() {
        MainActivity a = main();
        a.findViewById(R.id.main_tab_message).performClick();
        // The message page's views appear only after the tab tap, hence the wait for its web view.
        waitFor(() -> a.findViewById(R.id.messagewebview01) != null);
        WebView first = a.findViewById(R.id.messagewebview01);
        WebView second = a.findViewById(R.id.messagewebview02);
        // Only the first page loads at once; the second loads when its tab is chosen, and the
        // first is then hidden.
        assertTrue(waitFor(() -> AppConfig.firstPageUrl.equals(shadowOf(first).getLastLoadedUrl())));
        assertNull(shadowOf(second).getLastLoadedUrl());
        a.findViewById(R.id.message_tab02).performClick();
        assertEquals(AppConfig.secondPageUrl, shadowOf(second).getLastLoadedUrl());
        assertEquals(View.GONE, first.getVisibility());
    }

    @Test
    public void accountBookPagesRefreshesAndOpensDetail() {
        MainActivity a = main();
        a.findViewById(R.id.main_tab_book).performClick();
        waitFor(() -> a.findViewById(R.id.accountBookListView) != null);
        ListView list = a.findViewById(R.id.accountBookListView);
        // pull header, 2 waiting and 8 done rows of page 1 under two section rows, load-more footer
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 14));
        // 1 header + 1 section + 2 waiting + 1 section + 8 done + 1 footer = 14, so rows 2 and 3
        // are the waiting orders, row 4 the second section and row 13 the footer.
        assertEquals("等待付款", text(row(list, 1), R.id.accountBookTextViewToast));
        assertEquals("商品订单-保温杯", text(row(list, 2), R.id.accountBookTextViewType));
        assertEquals("交易成功", text(row(list, 4), R.id.accountBookTextViewToast));
        // Tapping the footer loads page 2, adding three rows (14 to 17); pulling reloads page 1
        // only, back to 14.
        row(list, 13).performClick();
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 17));
        pull(list);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 14));
        // The first waiting order passes ten extras to the detail, among them its id and state I.
        list.performItemClick(row(list, 2), 2, 0);
        Intent detail = next(a, AccountBookDetailActivity.class);
        assertEquals(10, detail.getExtras().size());
        assertEquals("ORD14001", detail.getStringExtra("ordId"));
        assertEquals("I", detail.getStringExtra("state"));
    }

    @Test
    public void waitingOrderIsPaidWithDefaultCard() {
        // The detail screen is started with a waiting order's extras.
        Intent intent = new Intent().putExtra("ordId", "ORD14001").putExtra("state", "I")
                .putExtra("transStatDesc", "等待付款").putExtra("transAmt", "89.00");
        AccountBookDetailActivity a = start(AccountBookDetailActivity.class, intent);
        Button pay = a.findViewById(R.id.book_detail_pay);
        // A wrong password leaves the order waiting; the right one changes the state text to
        // success and hides the pay button.
        assertEquals("支付密码错误", payWith(pay, "000000"));
        assertEquals("等待付款", text(a, R.id.book_detail_state));
        assertEquals("支付成功", payWith(pay, "147258"));
        assertEquals("交易成功", text(a, R.id.book_detail_state));
        assertEquals(View.GONE, pay.getVisibility());
    }

    /** Taps pay, types the password in the pay dialog and returns the toast of the server's reply. */
    private static String payWith(Button pay, String password) {
        pay.performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.paypassworddialog_password) != null));
        // Resetting toasts first means the wait below sees only the toast for this payment, not
        // one left from an earlier call.
        ShadowToast.reset();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.paypassworddialog_password)).setText(password);
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }
}
