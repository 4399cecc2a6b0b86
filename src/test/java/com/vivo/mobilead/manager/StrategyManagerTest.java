/*
 * Starts the test ad server on port 18091 once for the class and clears any saved strategy before
 * and after, so the strategy fetched at startup belongs to this class. The test polls until the
 * strategy JSON is non-empty and checks that the server saw exactly one strategy request. It then
 * loads a banner for "third-party" and expects error 40212 with no ad request made. load turns the
 * listener's onAdFailed callback into a return value.
 */
package com.vivo.mobilead.manager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StrategyManagerTest {
    /**
     * Static, so the class-level setup and teardown share one server across all tests.
     */
    private static StandInAdServer server;

    @BeforeClass
    public static void serverUpBeforeTheStart() throws Exception {
        server = StandInAdServer.start(18091);
        StrategyManager.getInstance().save(null); // an earlier test's start may have fetched one
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing again after the server stops keeps this class's fetched strategy from carrying
        // into later test classes in the same process.
        StrategyManager.getInstance().save(null);
    }

    /** The start fetches the strategy of its app id; a position that it gives a third-party source alone asks the ad server nothing. */
    @Test
    public void theStrategyFetchedAtTheStartDecidesAPositionsSources() throws Exception {
        // Up to 100 tries of 50 ms, about 5 seconds; an empty JSON means no strategy has arrived
        // yet. The loop ends quietly, and the request-count assert that follows catches a missing
        // fetch.
        for (int i = 0; i < 100 && StrategyManager.getInstance().getStrategy().getJson().length() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, server.strategyRequests().size());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(40212, load(activity, "third-party").getCode());
        assertEquals(0, server.adRequests().size());
    }

    /**
     * Builds a banner for the position, loads it, and idles the main looper every 50 ms, up to 100
     * times, until onAdFailed stores an error. It returns null if no failure arrives, so the
     * caller's getCode would then throw.
     */
    private static VivoAdError load(Activity activity, String posId) throws InterruptedException {
        // A one-slot array lets the anonymous listener hand back the error.
        final VivoAdError[] failed = {null};
        new UnifiedVivoBannerAd(activity, new AdParams.Builder(posId).build(), new UnifiedVivoBannerAdListener() {
            public void onAdReady(View adView) { }
            public void onAdShow() { }
            public void onAdClick() { }
            public void onAdClose() { }
            public void onAdFailed(VivoAdError error) { failed[0] = error; }
        }).loadAd();
        for (int i = 0; i < 100 && failed[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return failed[0];
    }
}
