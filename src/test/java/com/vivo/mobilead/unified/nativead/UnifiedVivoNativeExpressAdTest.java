/*
 * Drives UnifiedVivoNativeExpressAd end to end under Robolectric against a StandInAdServer on port
 * 18091, with each test naming a position id whose answer decides the outcome. Each test calls
 * load, which starts the server, builds a fresh Activity, asks for an ad and pumps the main looper
 * until the listener fills ready or failed, then stops the server. The assertions then read those
 * one-slot arrays and the events list that the listener appends to. The bidding test first
 * initialises VivoAdHelper with a ThirdSdk setting before calling load.
 */
package com.vivo.mobilead.unified.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.video.video.VBannerView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoNativeExpressAdTest {
    /**
     * One-element arrays let the anonymous listener in load store its result; a non-null slot ends
     * the wait loop there.
     */
    private final VivoNativeExpressView[] ready = {null};
    private final VivoAdError[] failed = {null};
    /**
     * Callbacks append in arrival order, so the first test can require exactly show and then
     * click.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /** The winner's view reaches the game; showing it and tapping it reach the game's listener too. */
    @Test
    public void anAdFromTheServerReachesTheGameAsARenderedView() throws Exception {
        load("express-pos");
        // Passing failed[0] as the message puts the error's text into the failure report if the
        // load failed.
        assertNull(String.valueOf(failed[0]), failed[0]);
        // The ready view's first child is the rendered ad, so its class shows how the ad was
        // drawn.
        assertEquals(VBannerView.class, ready[0].getChildAt(0).getClass());
        // The show event is expected only after the view is attached as the activity's content.
        activity.setContentView(ready[0]);
        ready[0].getChildAt(0).performClick();
        assertEquals(Arrays.asList("show", "click"), events);
    }

    /** With third-party SDKs set up the ad is bid for; the vivo ad that the server answers wins. */
    @Test
    public void aBiddingLoadHandsTheWonVivoAdToTheGame() throws Exception {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(true, false, false));
        load("express-bid");
        assertNull(String.valueOf(failed[0]), failed[0]);
        assertEquals(VBannerView.class, ready[0].getChildAt(0).getClass());
    }

    /** An app's ad shows the app's details; their privacy link opens the app's sheet. */
    @Test
    public void anAppAdsPrivacyLinkOpensTheAppsSheet() throws Exception {
        load("app-express");
        activity.setContentView(ready[0]);
        // find searches the ad's view tree depth first for the privacy links row.
        PrivacyAndPermission links = find(ready[0]);
        assertTrue(links.isShown());
        // The first child of the links row is the privacy link that is tapped here.
        links.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPermissionDialog);
    }

    @Test
    public void noAdFromTheServerFailsTheLoad() throws Exception {
        load("noad-express");
        // On a no-ad answer the listener gets only onAdFailed, so ready stays null.
        assertNull(ready[0]);
        assertNotNull(failed[0]);
    }

    private void load(String posId) throws Exception {
        // The server starts per load on a fixed port and is stopped in finally, so an exception
        // inside cannot leave the port taken for the next test.
        StandInAdServer server = StandInAdServer.start(18091);
        // setup() takes the activity through create, start and resume, giving the ad a live host
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            new UnifiedVivoNativeExpressAd(activity, new AdParams.Builder(posId).build(), new UnifiedVivoNativeExpressAdListener() {
                public void onAdReady(VivoNativeExpressView view) { ready[0] = view; }
                public void onAdShow(VivoNativeExpressView view) { events.add("show"); }
                public void onAdClick(VivoNativeExpressView view) { events.add("click"); }
                public void onAdClose(VivoNativeExpressView view) { }
                public void onAdFailed(VivoAdError error) { failed[0] = error; }
            }).loadAd();
            // Waits at most 200 rounds of 50 ms, about 10 seconds. Each round runs pending
            // main-thread work and then sleeps so background threads can progress. If neither slot
            // fills, load returns quietly and the caller's assertions report the result.
            for (int i = 0; i < 200 && ready[0] == null && failed[0] == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Pre-order depth-first search for the first PrivacyAndPermission. A view that is not a
     * ViewGroup ends the loop at once because the instanceof check is in its condition. Returns
     * null when none is found.
     */
    private static PrivacyAndPermission find(View view) {
        if (view instanceof PrivacyAndPermission) {
            return (PrivacyAndPermission) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PrivacyAndPermission found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
