/*
 * Exercises the buy-confirmation screen against the server: invest opens it for P101 and waits
 * until the share data arrives, and submit enters an amount, presses submit and waits for the
 * dialog holding a given view. Tests cover the share stepper and its bounds, the agreement and
 * empty-amount rules, the refusal toasts, paying with the right and wrong password, the no-card
 * prompt, switching pay method and the result screen. The card payment test changes server state,
 * lowering the remaining shares and adding a holding.
 */
package com.alsatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alsatix.user.UserManager;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The invest screen's rules and its card, pay and pay-method flows; the investment result. */
public class InvestmentScreensTest extends ScreenTest {

    private static InvestmentSureActivity invest() {
        InvestmentSureActivity a = start(InvestmentSureActivity.class, new Intent().putExtra("productSeq", "P101")
                .putExtra("shortName", "精品公寓").putExtra("batch", "3"));
        // Waiting for shares makes sure the product reply has been applied before any step or
        // check.
        assertTrue(waitFor(() -> a.shares != null));
        return a;
    }

    /** Submits the amount and waits for a dialog holding the view, which it returns. */
    private static Dialog submit(InvestmentSureActivity a, String amount, int viewInDialog) {
        a.amountEditText.setText(amount);
        a.submitButton.performClick();
        // Requiring the view as well as a dialog makes sure the dialog found is the wanted one and
        // not an earlier dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(viewInDialog) != null));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void investScreenFillsStepsWithinBoundsAndChecksRules() {
        InvestmentSureActivity a = invest();
        assertEquals("精品公寓 第3期", text(a, R.id.investmentSureTextViewName));
        // 100.00 per share, one share minimum and step; the 3200 remaining shares are the bound
        // used below.
        assertEquals("每份100.00元，1份起投，1份递增", text(a, R.id.investmentSureTextViewInfo));
        assertEquals("剩余可投：3200份", text(a, R.id.investmentSureTextViewRest));
        assertEquals("1", a.amountEditText.getText().toString());
        ListView records = a.findViewById(R.id.investmentSureListView);
        assertEquals(3, records.getAdapter().getCount());
        assertEquals("137*****222购买了200.00元", text(row(records, 0), R.id.buyhistory_info));
        assertEquals("匿名用户购买了1000.00元", text(row(records, 1), R.id.buyhistory_info));

        // Add steps by one share and the total follows, 2 * 100.00 = 200.00; two subtracts from 2
        // stop at the minimum, leaving 1 and not 0.
        a.addImageView.performClick();
        assertEquals("2", a.amountEditText.getText().toString());
        assertEquals("200.00", a.totalTextView.getText().toString());
        a.subImageView.performClick();
        a.subImageView.performClick();
        assertEquals("1", a.amountEditText.getText().toString());

        CheckBox agreement = a.findViewById(R.id.investmentSureCheckBox);
        // Checking then unchecking shows submit follows the box; an empty amount disables it even
        // with the box checked.
        agreement.setChecked(true);
        agreement.setChecked(false);
        assertFalse(a.submitButton.isClickable());
        agreement.setChecked(true);
        assertTrue(a.submitButton.isClickable());
        a.amountEditText.setText("");
        assertFalse(a.submitButton.isClickable());

        // Each pair is an amount and the toast refusing it: empty, one above the 3200 remaining,
        // and below the one-share minimum. performClick calls the listener whatever the clickable
        // flag, so even the empty amount reaches the check.
        String[][] refused = { { "", "请输入购买份数" }, { "3201", "购买的份数不能大于剩余可投份数" },
                { "0", "购买的份数不能小于起投份数" } };
        for (String[] c : refused) {
            a.amountEditText.setText(c[0]);
            a.submitButton.performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withoutProductInfoSharesAreNeitherCountedNorSubmitted() {
        // P999 brings no share data; the amount text, including a value beyond int range, and the
        // stepper are used, yet the field ends at 5 and submit stays unclickable.
        InvestmentSureActivity a = start(InvestmentSureActivity.class, new Intent().putExtra("productSeq", "P999"));
        assertEquals("项目不存在", alertMessage());
        a.amountEditText.setText("99999999999");
        a.amountEditText.setText("5");
        a.addImageView.performClick();
        a.subImageView.performClick();
        assertEquals("5", a.amountEditText.getText().toString());
        assertFalse(a.submitButton.isClickable());
        // Clicking anyway starts nothing and only repeats the not-found alert.
        a.submitButton.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("项目不存在", alertMessage());
    }

    @Test
    public void payWithCardOpensResultLowersSharesAndShowsInMyCrowdfunding() {
        InvestmentSureActivity a = invest();
        // Two shares at 100.00 give the ￥200.00 shown in the pay dialog.
        Dialog pay = submit(a, "2", R.id.paypassworddialog_password);
        assertEquals("￥200.00", text(pay.getWindow().getDecorView(), R.id.paypassworddialog_amount));
        ((EditText) pay.findViewById(R.id.paypassworddialog_password)).setText("147258");
        // Typing the full password is enough to pay; the result gets the bill amount and an
        // eight-character start date.
        Intent result = next(a, InvestmentResultActivity.class);
        assertEquals("200.00", result.getStringExtra("billAmt"));
        assertEquals(8, result.getStringExtra("startDate").length());
        // A fresh screen reads 3198 = 3200 - 2 from the server, and my crowdfunding now lists P101
        // after the existing holding.
        assertEquals("3198", invest().shares);
        MyCrowdfundingActivity mine = start(MyCrowdfundingActivity.class, new Intent());
        assertTrue(waitFor(() -> mine.products.size() == 2));
        assertEquals("P101", mine.products.get(1).get("productSeq"));
    }

    @Test
    public void wrongPayPasswordIsRefusedAndShown() {
        InvestmentSureActivity a = invest();
        Dialog pay = submit(a, "1", R.id.paypassworddialog_password);
        ((EditText) pay.findViewById(R.id.paypassworddialog_password)).setText("111111");
        // The wrong password is refused with an alert and no result screen starts.
        assertEquals("支付密码错误", alertMessage());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withoutCardTheDialogOffersToAddOne() {
        // With this user no card is bound, so submit must first ask for a card; the positive
        // button opens adding one.
        UserManager.getInstance().setMobile("13900139000");
        InvestmentSureActivity a = invest();
        a.amountEditText.setText("1");
        a.submitButton.performClick();
        assertEquals("该操作前必须先添加银行卡！", alertMessage());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("去添加", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(a, AddBankCardActivity.class);
    }

    @Test
    public void exchangeListsPayMethodsReopensPayDialogOrAddsCard() {
        InvestmentSureActivity a = invest();
        Dialog pay = submit(a, "1", R.id.paypassworddialog_exchange);
        // The loop opens the pay-method list twice: position 1 picks the second card and reopens
        // the pay dialog showing it, so pay is replaced for the next pass; position 2 is the
        // add-new-card entry.
        for (int position : new int[] { 1, 2 }) {
            pay.findViewById(R.id.paypassworddialog_exchange).performClick();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.paymethod_list) != null));
            ListView methods = ShadowDialog.getLatestDialog().findViewById(R.id.paymethod_list);
            assertEquals(3, methods.getAdapter().getCount());
            assertEquals("添加新卡支付", ((Map<?, ?>) methods.getAdapter().getItem(2)).get("payMethod"));
            methods.performItemClick(null, position, 0);
            if (position == 1) {
                pay = ShadowDialog.getLatestDialog();
                assertEquals("建设银行(5678),", text(pay.getWindow().getDecorView(), R.id.paypassworddialog_paymethod));
            }
        }
        next(a, AddBankCardActivity.class);
    }

    @Test
    public void resultShowsAmountAndDateAndGoesHome() {
        // The result shows yyyyMMdd as yyyy-MM-dd and appends 元 to the amount.
        InvestmentResultActivity a = start(InvestmentResultActivity.class,
                new Intent().putExtra("billAmt", "200.00").putExtra("startDate", "20250101"));
        assertEquals("200.00元", text(a, R.id.investmentResultAmount));
        assertEquals("2025-01-01", text(a, R.id.investmentResultStartDate));
        a.findViewById(R.id.investmentResultHome).performClick();
        // Going home starts the main screen with CLEAR_TOP, so the screens above it are dropped.
        assertTrue((next(a, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
