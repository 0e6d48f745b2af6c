package com.alsatix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.stub.StubServer;
import com.alsatix.user.UserManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: a fresh stand-in server on 127.0.0.1 for each test, the app pointed at it, its user signed in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String USER = "13800138000";
    protected StubServer server;

    @Before
    public void startServer() {
        server = new StubServer(0);
        server.start();
        AppConfig.setServer(server.base());
        UserManager.getInstance().setMobile(USER);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where replies arrive, until the condition holds or about twenty seconds pass. */
    protected static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
