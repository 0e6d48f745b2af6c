package com.alsatix.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsatix.activity.LaunchActivity;
import com.alsatix.activity.LoginActivity;
import com.alsatix.activity.MainActivity;
import com.alsatix.base.app.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: Robolectric stands in for the Android host. Starts the stand-in server,
 * then LaunchActivity, waits out the splash, signs in as the server's user and shows the wallet
 * page, printing what each screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(Integer.getInteger("wallet.port", 0));
        server.start();
        AppConfig.setServer(server.base());
        System.out.println("stand-in server at " + server.base());

        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        print("splash", launch);
        Intent next = await(launch);
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        print("login", login);
        EditText[] fields = new EditText[2];
        Button button = find(login.getWindow().getDecorView(), fields, new int[1]);
        fields[0].setText(System.getProperty("wallet.user", "13800138000"));
        fields[1].setText(System.getProperty("wallet.password", "123456"));
        System.out.println("signing in as " + fields[0].getText());
        button.performClick();
        next = await(login);
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        print("wallet", main);
        server.stop();
    }

    private static Intent await(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
    }

    /** The first two text fields and the first button of the screen. */
    private static Button find(View view, EditText[] fields, int[] count) {
        if (view instanceof EditText && count[0] < fields.length) {
            fields[count[0]++] = (EditText) view;
        }
        Button button = view instanceof Button ? (Button) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), fields, count);
                button = button != null ? button : found;
            }
        }
        return button;
    }

    private static void print(String screen, Activity activity) {
        System.out.println("== " + screen + " (" + activity.getClass().getSimpleName() + ") ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
