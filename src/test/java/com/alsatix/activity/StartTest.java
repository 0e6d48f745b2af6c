package com.alsatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alsatix.user.UserManager;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash, sign-in and a request that cannot reach the server. */
public class StartTest extends ScreenTest {

    private static LoginActivity login(String password) {
        LoginActivity a = start(LoginActivity.class, null);
        ((EditText) a.findViewById(R.id.login_phone)).setText(USER);
        ((EditText) a.findViewById(R.id.login_password)).setText(password);
        return a;
    }

    @Test
    public void splashOpensLoginAndForwardsUpdateInfo() {
        HashMap<String, String> info = new HashMap<>();
        info.put("isNeedUpdate", "Y");
        LaunchActivity.updateInfo = info;
        try {
            LaunchActivity a = start(LaunchActivity.class, null);
            assertNull(shadowOf(a).peekNextStartedActivity());
            Intent intent = next(a, LoginActivity.class);
            assertTrue(a.isFinishing());
            assertEquals(info, intent.getSerializableExtra("updateInfo"));
        } finally {
            LaunchActivity.updateInfo = null;
        }
    }

    @Test
    public void wrongPairShowsRespMsgRightPairOpensMain() {
        UserManager.getInstance().setMobile(null);
        LoginActivity a = login("654321");
        a.findViewById(R.id.login_button).performClick();
        assertTrue(waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).peekNextStartedActivity());
        assertNull(UserManager.getInstance().getMobile());

        ((EditText) a.findViewById(R.id.login_password)).setText("123456");
        a.findViewById(R.id.login_button).performClick();
        next(a, MainActivity.class);
        assertEquals(USER, UserManager.getInstance().getMobile());
        a.findViewById(R.id.login_forget).performClick();
        next(a, ForgetPasswordActivity.class);
    }

    @Test
    public void unreachableServerEndsInToastAndClosesLoading() {
        LoginActivity a = login("123456");
        server.stop();
        a.findViewById(R.id.login_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }
}
