/*
 * Tests UnifiedVivoInterstitialAd against the local server. load() builds the ad with a listener
 * that records events in a shared list and keeps the last error in failed. It then loads either a
 * normal or a video ad and pumps the main looper until an event or a failure arrives. The tests
 * cover the dialog ad, the full-screen video activity, bidding with its price and reports, the
 * waterfall without third-party SDKs, and a position with no ad. JUnit makes a new instance for
 * each test, so events and failed start empty every time.
 */
package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoInterstitialAdTest {
    private StandInAdServer server;
    private ActivityController<Activity> controller;
    /**
     * Written by the listener and read by the assertions; ready, show, click and close go here,
     * while failures go only to failed.
     */
    private final List<String> events = new ArrayList<>();
    private VivoAdError failed;

    @Before
    public void setUp() throws Exception {
        server = StandInAdServer.start(18091);
        controller = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /**
     * Returns as soon as any event or any failure arrives, or after about 10 s of polling.
     */
    private UnifiedVivoInterstitialAd load(String positionId, boolean video) throws InterruptedException {
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(controller.get(), new AdParams.Builder(positionId).build(),
                new UnifiedVivoInterstitialAdListener() {
                    public void onAdReady() { events.add("ready"); }
                    public void onAdShow() { events.add("show"); }
                    public void onAdClick() { events.add("click"); }
                    public void onAdClose() { events.add("close"); }
                    public void onAdFailed(VivoAdError error) { failed = error; }
                });
        if (video) {
            ad.loadVideoAd();
        } else {
            ad.loadAd();
        }
        // Each pass runs the main looper's posted tasks and sleeps 50 ms, for at most 200 passes.
        for (int i = 0; i < 200 && events.isEmpty() && failed == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return ad;
    }

    @Test
    public void anAdFromTheServerShowsInTheInterstitialDialog() throws Exception {
        UnifiedVivoInterstitialAd ad = load("interstitial-pos", false);
        // The message holds the code and text of any failure; assertNull passes only when failed
        // is null.
        assertNull(failed == null ? null : failed.getCode() + " " + failed.getMsg(), failed);
        ad.showAd();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnifiedInterstitialVideoDialog && dialog.isShowing());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("ready", "show", "close"), events);
    }

    @Test
    public void aVideoAdPlaysInTheFullScreenVideoActivity() throws Exception {
        UnifiedVivoInterstitialAd ad = load("interstitial-video", true);
        ad.showVideoAd(controller.get());
        // Robolectric records a started activity without launching it, so the test takes the
        // intent and builds InterstitialVideoActivity itself.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<InterstitialVideoActivity> video = Robolectric.buildActivity(InterstitialVideoActivity.class, intent).setup();
        assertEquals(List.of("ready", "show"), events);
        // Taking the activity through pause, stop and destroy adds close as the last event.
        video.pause().stop().destroy();
        assertEquals(List.of("ready", "show", "close"), events);
    }

    /**
     * From the start the ad is bid for (the host's third-party SDKs are a setting): the load's reports carry its
     * request id; the game gets the priced position's price, the ad shows only after a win at no more than it, and the
     * win is reported with that price.
     */
    @Test
    public void aLoadFromTheStartIsBidForAndItsReportsCarryItsRequestIdAndPrice() throws Exception {
        // The position name asks for price 300, which the ad reports as price level "3".
        UnifiedVivoInterstitialAd ad = load("interstitial-bid-price300", false);
        assertEquals(300, ad.getPrice());
        assertEquals("3", ad.getPriceLevel());
        // A win at 301, above the ad's price, makes showAd fail with 402136 instead of showing.
        ad.sendWinNotification(ad.getPrice() + 1);
        ad.showAd();
        ShadowLooper.idleMainLooper();
        assertEquals(402136, failed.getCode());
        // A win at exactly 300 is accepted, and the dialog shows.
        ad.sendWinNotification(ad.getPrice());
        ad.showAd();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnifiedInterstitialVideoDialog);
        // The earlier refusal did not add an event, because failures go only to failed.
        assertEquals(List.of("ready", "show"), events);
        // reports keeps the last URL for each cfrom, while responses collects v4 from every
        // adResponse so the test can check there is exactly one.
        Map<String, Uri> reports = new HashMap<>();
        List<String> responses = new ArrayList<>();
        for (ReportData report : DBManager.getInstance().getUnSuccReporterRequests()) {
            reports.put(report.getCfrom(), Uri.parse(report.getUrl()));
            if ("adResponse".equals(report.getCfrom())) {
                responses.add(Uri.parse(report.getUrl()).getQueryParameter("v4"));
            }
        }
        // The request id comes from v2 of adRequest and must reappear as v8 of moreResponse, v4 of
        // adResponse and reqId of bidWin.
        String reqId = reports.get("adRequest").getQueryParameter("v2");
        assertEquals("one response report for the answer", List.of(reqId), responses);
        assertEquals("true", reports.get("moreRequest").getQueryParameter("v6"));
        assertEquals(reqId, reports.get("moreResponse").getQueryParameter("v8"));
        assertEquals(reqId, reports.get("adResponse").getQueryParameter("v4"));
        assertEquals(reqId, reports.get("bidWin").getQueryParameter("reqId"));
        // v1 of bidWin is 300, the price passed to the accepted win notice.
        assertEquals("300", reports.get("bidWin").getQueryParameter("v1"));
    }

    /** Without third-party SDKs the ad comes from the waterfall, and shows. */
    @Test
    public void withoutThirdPartySdksTheWaterfallAdShows() throws Exception {
        // All three third-party SDK flags are set to false before the load, so the ad must come
        // from the waterfall.
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(false, false, false));
        load("interstitial-pos", false).showAd();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnifiedInterstitialVideoDialog);
        assertEquals(List.of("ready", "show"), events);
    }

    @Test
    public void aPositionWithoutAdTellsTheGameItFailed() throws Exception {
        // "noad-pos" gets NO_AD_CODE and no event, not even ready.
        load("noad-pos", false);
        assertTrue(events.isEmpty());
        assertEquals(StandInAdServer.NO_AD_CODE, failed.getCode());
    }
}
