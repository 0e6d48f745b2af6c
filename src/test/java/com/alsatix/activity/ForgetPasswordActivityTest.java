/*
 * Checks the password reset screen: the next button follows whether the phone text is a valid
 * number, and the resend link locks and counts down until the countdown task's finishing step
 * restores it.
 */
package com.alsatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alsatix.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Password reset's next button and the resend countdown. */
public class ForgetPasswordActivityTest extends AppTest {

    @Test
    public void phoneEnablesNextAndResendCountsDown() {
        ActivityController<ForgetPasswordActivity> controller =
                Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        ForgetPasswordActivity activity = controller.get();
        EditText phone = activity.findViewById(R.id.forget_phone);
        phone.setText(USER);
        assertTrue(activity.nextButton.isEnabled());
        // A ten-digit number must disable next again.
        phone.setText("1380013800");
        assertFalse(activity.nextButton.isEnabled());

        activity.resendView.performClick();
        assertFalse(activity.resendView.isClickable());
        assertTrue(waitFor(() -> "60秒后重发".equals(activity.resendView.getText().toString())));
        // Rather than waiting out the sixty seconds, the countdown's finishing step is run
        // directly, which must make the link clickable and reset its text.
        new CountdownTask(activity).onPostExecute(null);
        assertTrue(activity.resendView.isClickable());
        assertEquals("重发验证码", activity.resendView.getText().toString());
        // Ends the activity's lifecycle before the test returns.
        controller.destroy();
    }
}
