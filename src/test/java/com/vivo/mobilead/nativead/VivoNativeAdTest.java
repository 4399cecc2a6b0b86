/*
 * Exercises VivoNativeAd against the test ad server. The first test loads an app position and a
 * no-ad position with one listener. It expects one ad titled "Ad title 1", the server's
 * NO_AD_CODE, adType "5" in the first request form, and a queued report whose cfrom is
 * "moreRequest". The second test initializes the SDK and asks for two ads. It binds the first ad
 * to an on-screen FrameLayout and taps it at (5, 6). It then checks the landing-page intent, the
 * show-then-click callbacks, and the queued adShow and adClick report URLs.
 */
package com.vivo.mobilead.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.VivoAdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeAdTest {

    @Test
    public void loadsTheServersAdsOrTheNoAdError() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<NativeResponse> loaded = new ArrayList<>();
        // 0 means no failure has arrived yet; the wait below needs both a loaded ad and a nonzero
        // code.
        final int[] failure = {0};
        NativeAdListener listener = new NativeAdListener() {
            public void onADLoaded(List<NativeResponse> list) { loaded.addAll(list); }
            public void onNoAD(AdError error) { failure[0] = error.getErrorCode(); }
            public void onAdShow(NativeResponse r) { }
            public void onClick(NativeResponse r) { }
        };
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            new VivoNativeAd(activity, new NativeAdParams.Builder("app-pos").build(), listener).loadAd();
            new VivoNativeAd(activity, new NativeAdParams.Builder("noad-pos").build(), listener).loadAd();
            // Runs until both loads have answered, or until 100 rounds of 50 ms have passed; the
            // asserts then check each result.
            for (int i = 0; i < 100 && (loaded.isEmpty() || failure[0] == 0); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop();
        }
        assertEquals(1, loaded.size());
        assertEquals("Ad title 1", loaded.get(0).getTitle());
        assertEquals(0, loaded.get(0).getAPPStatus());
        assertEquals(StandInAdServer.NO_AD_CODE, failure[0]);
        assertEquals("5", server.adRequests().get(0).get("adType"));
        // the old API races its sources as the unified facades do
        assertTrue(DBManager.getInstance().getUnSuccReporterRequests().stream().anyMatch(r -> "moreRequest".equals(r.getCfrom())));
    }

    /**
     * The waterfall asks the server for the params' count of ads. A bound ad reports its show once its view is on
     * screen; a tap on it opens its landing page and reports the click with where it was made.
     */
    @Test
    public void aBoundAdOnScreenReportsItsShowAndATapOpensItsLandingPage() throws Exception {
        // Initializes the SDK with this test's application and all three third-party flags false
        // before the ad is loaded.
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(false, false, false));
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<NativeResponse> loaded = new ArrayList<>();
        final List<String> events = new ArrayList<>();
        NativeAdListener listener = new NativeAdListener() {
            public void onADLoaded(List<NativeResponse> list) { loaded.addAll(list); }
            public void onNoAD(AdError error) { events.add("no ad " + error.getErrorCode()); }
            public void onAdShow(NativeResponse r) { events.add("show"); }
            public void onClick(NativeResponse r) { events.add("click"); }
        };
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            new VivoNativeAd(activity, new NativeAdParams.Builder("native-pos").setAdCount(2).build(), listener).loadAd();
            // Stops at the first ad list or the first listener event, or after 200 rounds of 50
            // ms.
            for (int i = 0; i < 200 && loaded.isEmpty() && events.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } finally {
            server.stop();
        }
        // The most recent ad request form must carry the 2 set through setAdCount.
        assertEquals("2", server.adRequests().get(server.adRequests().size() - 1).get("adCount"));
        assertEquals(2, loaded.size());
        FrameLayout adView = new FrameLayout(activity);
        // Making the view the activity's content puts it on screen once bound, which is when the
        // show is reported.
        activity.setContentView(adView);
        loaded.get(0).registerView(adView, adView);
        // A down and an up at the same point (5, 6) make a tap. Those coordinates reappear in the
        // click report as v1=5,6,5,6,.
        adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 6, 0));
        adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 6, 0));
        // Idling runs the work posted by the click before the started activities are read.
        ShadowLooper.idleMainLooper();
        Intent started;
        do { // the privacy agreement may start over the first screen
            started = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(started.getAction()));
        assertTrue(started.getDataString(), started.getDataString().startsWith("http://localhost:18091/landing/"));
        assertEquals("[show, click]", events.toString());
        List<String> queued = new ArrayList<>();
        // Reports are read from the unsent queue and URL-decoded so that the plain query text and
        // commas can be matched.
        for (ReportData report : DBManager.getInstance().getUnSuccReporterRequests()) {
            queued.add(Uri.decode(report.getUrl()));
        }
        assertTrue(queued.toString(), queued.stream().anyMatch(u -> u.contains("/adShow?") && u.contains("posId=native-pos")));
        assertTrue(queued.toString(), queued.stream().anyMatch(u -> u.contains("/adClick?") && u.contains("v1=5,6,5,6,")));
    }
}
