package com.alsatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alsatix.base.app.config.AppConfig;
import com.alsatix.util.WalletApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Houses, invitation QR code, web page and the encash result screen. */
public class SmallScreensTest extends ScreenTest {

    @Test
    public void houseRowOpensItsDetails() {
        MyPropertyActivity activity = start(MyPropertyActivity.class, new Intent().putExtra("feeType", "01"));
        assertTrue(waitFor(() -> activity.houses.size() == 2));
        ListView list = activity.findViewById(R.id.property_list);
        list.performItemClick(row(list, 1), 1, 1);
        MyPropertyDetailsActivity shown = start(MyPropertyDetailsActivity.class,
                next(activity, MyPropertyDetailsActivity.class));
        Map<String, String> house = activity.houses.get(1);
        assertEquals("H002", house.get("houseId"));
        assertTrue(text(shown, R.id.property_details_house_id).endsWith("H002"));
        assertTrue(text(shown, R.id.property_details_com_name).endsWith(house.get("comName")));
        assertTrue(text(shown, R.id.property_details_com_addr).endsWith(house.get("comAddr")));
        assertTrue(text(shown, R.id.property_details_house_addr).endsWith(house.get("houseAddr")));
        shown.findViewById(R.id.property_details_back).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void inviteShowsQrCodeOfTheUsersLink() throws Exception {
        InviteFriendsActivity activity = start(InviteFriendsActivity.class, null);
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.inviteImageView)).getDrawable())
                .getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(AppConfig.inviteUrl + USER + "&merId=" + AppConfig.merId, decoded);
        activity.findViewById(R.id.inviteImageViewBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webPageLoadsUrlAndProgressBarFollows() {
        String url = AppConfig.projectUrl + "p1";
        ActivityController<WebviewActivity> controller = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("url", url)).setup();
        WebviewActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.wv_webview_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        activity.findViewById(R.id.countSafeImageViewBack).performClick();
        assertTrue(activity.isFinishing());
        List<?> registered = ReflectionHelpers.getField(WalletApplication.getInstance(), "activities");
        assertTrue(registered.contains(activity));
        controller.pause().stop().destroy();
        assertFalse(registered.contains(activity));
    }

    @Test
    public void encashResultHomeReturnsToMain() {
        AccountEncashResultActivity activity = start(AccountEncashResultActivity.class, null);
        activity.findViewById(R.id.encash_result_home).performClick();
        Intent home = next(activity, MainActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(activity.isFinishing());
    }
}
