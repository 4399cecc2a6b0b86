/*
 * Tests UnifiedVivoSplashAd's bidding load with all three third-party SDKs switched on, against a
 * StandInAdServer on port 18091. load initialises VivoAdHelper, starts the server and builds the
 * host activity. It then creates the ad with a 3000 ms fetch timeout and pumps the main looper
 * until the listener fills ready or failed. The server is stopped before the assertions run. The
 * listener stores the view and error in one-slot arrays and appends show, click and timeOver to
 * heard. tearDown destroys the ad and then the activity after each test.
 */
package com.vivo.mobilead.unified.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.view.ADImageView;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.SplashAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The splash's waterfall runs in EventSinkTest (into the game's container); here its server bidding. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoSplashAdTest {
    /**
     * Kept so that tearDown can destroy the activity that load built.
     */
    private ActivityController<Activity> controller;
    private final View[] ready = {null};
    private final VivoAdError[] failed = {null};
    /**
     * Every callback appends its word with a trailing space except timeOver, so the full sequence
     * reads "show click timeOver" with no trailing space.
     */
    private final StringBuilder heard = new StringBuilder();
    /**
     * Set only by load, and tearDown dereferences it, so every test has to call load first.
     */
    private UnifiedVivoSplashAd ad;

    @After
    public void tearDown() {
        ad.destroy();
        controller.destroy();
    }

    /** With third-party SDKs set up the splash is bid for; their stand-ins bid nothing, so the vivo splash wins. */
    @Test
    public void aBiddingLoadHandsTheWonVivoSplashToTheGame() throws Exception {
        // the SDK cannot fetch the picture here: it is in the cache already
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 72 x 128 bitmap, encoded as PNG, serves as the splash picture.
        Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Stored under the URL of the ad's picture, on the server's port, so the SDK finds it in
        // the cache without fetching.
        MaterialHelper.from().putMaterialFile("http://localhost:18091/img/1.png", new ByteArrayInputStream(png.toByteArray()));
        load("splash-bid");
        // The message carries the error code and text if the load failed, and is null otherwise.
        assertNull(failed[0] == null ? null : failed[0].getCode() + " " + failed[0].getMsg(), failed[0]);
        assertTrue(ready[0] instanceof SplashAdView);
        // shown in the game's screen, tapped, then its count-down ends: the game hears all three
        controller.get().setContentView(ready[0]);
        // Runs pending main-thread work so that show is heard before the tap.
        ShadowLooper.idleMainLooper();
        // The ad's ADImageView is found by searching the view tree and is tapped.
        find(ready[0]).performClick();
        ((SplashAdView) ready[0]).timeOver();
        assertEquals("show click timeOver", heard.toString());
    }

    /** A splash whose picture is not there fails its load; the game gets no blank splash. */
    @Test
    public void aSplashWithoutItsPictureFailsTheGamesLoad() throws Exception {
        // This is the same position as the first test, but nothing is put into MaterialHelper
        // here.
        load("splash-bid");
        assertNull(ready[0]);
        // The game receives error code 40219 for this case, not the server's no-ad code.
        assertEquals(40219, failed[0].getCode());
    }

    @Test
    public void aBiddingLoadWithoutAdFailsTheGamesLoad() throws Exception {
        load("noad-splash-bid");
        assertNull(ready[0]);
        // With no ad, the bidding load ends in the server's own no-ad code.
        assertEquals(StandInAdServer.NO_AD_CODE, failed[0].getCode());
    }

    private void load(String posId) throws Exception {
        // Initialised on every load, before the ad is created, with all three ThirdSdk flags on.
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(true, true, true));
        StandInAdServer server = StandInAdServer.start(18091);
        controller = Robolectric.buildActivity(Activity.class).setup();
        try {
            ad = new UnifiedVivoSplashAd(controller.get(), new UnifiedVivoSplashAdListener() {
                public void onAdReady(View adView) { ready[0] = adView; }
                public void onAdShow() { heard.append("show "); }
                public void onAdClick() { heard.append("click "); }
                public void onAdSkip() { }
                public void onAdTimeOver() { heard.append("timeOver"); }
                public void onAdFailed(VivoAdError error) { failed[0] = error; }
            }, new AdParams.Builder(posId).setFetchTimeout(3000).build());
            ad.loadAd();
            // Up to 200 rounds of idling and a 50 ms sleep, ending early once either slot is
            // filled.
            for (int i = 0; i < 200 && ready[0] == null && failed[0] == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } finally {
            // The server stops even if the load throws; later steps such as the tap run without
            // it.
            server.stop();
        }
    }

    /**
     * Depth-first search for the first ADImageView; returns null when the tree holds none.
     */
    private static ADImageView find(View view) {
        if (view instanceof ADImageView) {
            return (ADImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ADImageView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
