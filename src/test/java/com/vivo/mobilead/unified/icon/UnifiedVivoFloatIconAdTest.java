/*
 * Tests the floating icon ad from load through show to close, and a position that has no ads.
 * run() builds the ad with a listener that records events and loads it. It then pumps the main
 * looper until the first event, and shows the ad at (10, 20) only when that event is ready.
 * cacheIcons is public and static because the exit float test reuses it.
 */
package com.vivo.mobilead.unified.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoFloatIconAdTest {

    /** The ads SDK fetches images with a request method that it hides, so a test puts the server's icons in the material cache first. */
    public static void cacheIcons(int count) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (int n = 1; n <= count; n++) {
            MaterialHelper.from().putMaterialFile("http://localhost:18091/img/avatar-" + n + ".png", new ByteArrayInputStream(png.toByteArray()));
        }
    }

    private static List<String> run(Activity activity, String posId, boolean show) throws Exception {
        final List<String> events = new ArrayList<>();
        UnifiedVivoFloatIconAd ad = new UnifiedVivoFloatIconAd(activity, new AdParams.Builder(posId).build(), new UnifiedVivoFloatIconAdListener() {
            public void onAdReady() { events.add("ready"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
        });
        ad.loadAd();
        // Each pass runs the main looper's posted tasks and sleeps 50 ms, for at most 200 passes
        // or until the first event.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The ad is shown only after ready; on a failure the event list is returned unchanged.
        if (show && events.contains("ready")) {
            ad.showAd(activity, 10, 20);
            ShadowLooper.idleMainLooper();
        }
        return events;
    }

    @Test
    public void anIconLoadedFromTheServerFloatsOverTheGame() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            cacheIcons(1);
            // Position "icon" is served with one ad, whose single icon was cached just above.
            List<String> events = run(controller.get(), "icon", true);
            assertEquals("[ready, show]", events.toString());
            // the show is told to the app store (AppStoreBroadcast; its package is a hidden name)
            assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(intent -> "#000235".equals(intent.getPackage())));
            // The latest popup window on the application is the floating icon.
            PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ((ViewGroup) popup.getContentView()).getChildAt(1).performClick();
            // The click on the content view's second child closes the icon: close is recorded and
            // the popup is no longer showing.
            assertEquals("[ready, show, close]", events.toString());
            assertTrue(!popup.isShowing());
        } finally {
            controller.destroy();
            server.stop();
        }
    }

    @Test
    public void aPositionWithoutAdsFails() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            // "noad-icon" gets NO_AD_CODE; with show false, the failure is the only event.
            assertEquals("[failed " + StandInAdServer.NO_AD_CODE + "]", run(controller.get(), "noad-icon", false).toString());
        } finally {
            controller.destroy();
            server.stop();
        }
    }
}
