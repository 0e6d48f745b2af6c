/*
 * Drives the mobile recharge screens against the stub server. Each test starts a screen, changes
 * its inputs, runs the main looper with waitFor until replies arrive, and then checks the dialogs,
 * fields and next started screen. The first test tries a bad number, then a good one that loads
 * the amounts, then a short one that clears the choice, and finally submits.
 */
package com.alsatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Mobile recharge, from typing the number to the result screen's button. */
public class MobileRechargeActivityTest extends ScreenTest {

    /** Waits for a new list dialog of amounts (not the loading one). */
    private static AlertDialog waitForAmounts(AlertDialog previous) {
        // Comparing with previous stops the wait from ending on a list that is already on record,
        // and requiring a list view passes over dialogs that have none.
        assertTrue(waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != previous && d != null && d.isShowing() && d.getListView() != null;
        }));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void typingQueriesAmountsAndSubmitOpensResult() {
        MobileRechargeActivity activity = start(MobileRechargeActivity.class, null);
        EditText phone = activity.findViewById(R.id.mobile_recharge_phone);
        TextView submit = activity.findViewById(R.id.mobile_recharge_submit);

        phone.setText("12345678901");
        // Eleven digits are still rejected here, so the screen checks more than the length.
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.phoneValid);
        assertFalse(submit.isEnabled());

        phone.setText("13912345678");
        assertTrue(activity.phoneValid);
        AlertDialog amounts = waitForAmounts(null);
        assertEquals(8, amounts.getListView().getCount());
        // Row 3 is the fourth amount, which the stub server answers as MR50, shown as 50元.
        shadowOf(amounts).clickOnItem(3);
        assertEquals("MR50", activity.selectedProduct.get("productId"));
        assertEquals("50元", activity.faceValueTextView.getText().toString());
        assertTrue(submit.isEnabled());

        // Ten digits: the number is no longer valid, so the chosen amount and its text are cleared
        // and submit turns off again.
        phone.setText("1391234567");
        assertNull(activity.selectedProduct);
        assertEquals("", activity.faceValueTextView.getText().toString());
        assertEquals("点击获取充值面额", activity.faceValueHintView.getText().toString());
        assertFalse(activity.phoneValid);
        assertFalse(submit.isEnabled());

        phone.setText("13912345679");
        // Passing the earlier dialog makes the wait need a new query for the changed number.
        shadowOf(waitForAmounts(amounts)).clickOnItem(0);
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(next(activity, MobileRechargeResultActivity.class).getBooleanExtra("resultSuccess", false));
    }

    @Test
    public void resultButtonGoesHomeOnlyAfterSuccess() {
        MobileRechargeResultActivity ok = start(MobileRechargeResultActivity.class,
                new Intent().putExtra("resultSuccess", true));
        assertTrue(ok.resultSuccess);
        ok.findViewById(R.id.mobile_result_ok).performClick();
        next(ok, MainActivity.class);
        assertTrue(ok.isFinishing());

        MobileRechargeResultActivity failed = start(MobileRechargeResultActivity.class,
                new Intent().putExtra("resultSuccess", false).putExtra("respMsg", "充值面额不存在"));
        assertEquals("充值失败", text(failed, R.id.mobile_result_status));
        assertEquals("充值面额不存在", text(failed, R.id.mobile_result_message));
        failed.findViewById(R.id.mobile_result_ok).performClick();
        // After a failure the button only finishes the screen and starts no other.
        assertNull(shadowOf(failed).getNextStartedActivity());
        assertTrue(failed.isFinishing());
    }
}
