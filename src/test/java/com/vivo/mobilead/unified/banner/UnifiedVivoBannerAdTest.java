/*
 * Drives banner loads through server bidding against a local StandInAdServer on port 18091. The
 * shared fields ready, failed and events record what the game's listener receives. Each test first
 * calls load, which sets up the SDK, builds an activity, starts the ad and pumps the main looper
 * until the listener answers. The tests then show, tap or inspect the returned view. The helpers
 * find and showsText walk the view tree depth first.
 */
package com.vivo.mobilead.unified.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.RelativeLayout;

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
import java.util.List;

/** The banner's waterfall runs in VivoAdManagerTest (through the game's ad front); here its server bidding. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoBannerAdTest {
    /**
     * These are one-element arrays so the anonymous listener can write into them. ready holds the
     * view from onAdReady and failed the error from onAdFailed. The wait loop in load stops as
     * soon as either is set.
     */
    private final View[] ready = {null};
    private final VivoAdError[] failed = {null};
    /**
     * Callback names in arrival order, compared as one list at the end.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private UnifiedVivoBannerAd ad;

    /**
     * With third-party SDKs set up the banner is bid for; their stand-ins bid nothing, so the vivo banner wins. The
     * game hears its show when it is on screen, a tap (which opens the landing page) and its close on destroy.
     */
    @Test
    public void aBiddingLoadHandsTheWonVivoBannerToTheGame() throws Exception {
        load("banner-bid");
        // When a failure arrived, the assertion message shows its code and text.
        assertNull(failed[0] == null ? null : failed[0].getCode() + " " + failed[0].getMsg(), failed[0]);
        // The ready view is a RelativeLayout wrapping a VBannerView as its first child.
        assertTrue(ready[0] instanceof RelativeLayout && ((RelativeLayout) ready[0]).getChildAt(0) instanceof VBannerView);
        assertTrue(showsText(ready[0], "Video "));
        // Attaching the view and idling the looper puts it on screen, which fires show before the
        // click below.
        activity.setContentView(ready[0]);
        ShadowLooper.idleMainLooper();
        ((RelativeLayout) ready[0]).getChildAt(0).performClick();
        Intent started;
        // Started activities are read in order, skipping any that are not a view intent, until the
        // landing page is reached.
        do { // the privacy agreement may start over the first screen
            started = shadowOf(activity).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(started.getAction()));
        // The landing URL points at the same port the server was started on in load.
        assertTrue(started.getDataString(), started.getDataString().startsWith("http://localhost:18091/landing/"));
        // Destroying the ad empties the wrapper and sends close, which completes the expected
        // order show, click, close.
        ad.destroy();
        assertEquals(0, ((RelativeLayout) ready[0]).getChildCount());
        assertEquals("[show, click, close]", events.toString());
    }

    @Test
    public void aBiddingLoadWithoutAdFailsTheGamesLoad() throws Exception {
        // On this position the server answers with no ad, so the load ends in onAdFailed with
        // NO_AD_CODE and no view is handed over.
        load("noad-banner-bid");
        assertNull(ready[0]);
        assertEquals(StandInAdServer.NO_AD_CODE, failed[0].getCode());
    }

    /** An app's banner shows the app's details; their privacy link opens the app's sheet. */
    @Test
    public void anAppBannersPrivacyLinkOpensTheAppsSheet() throws Exception {
        load("app-banner-bid");
        activity.setContentView(ready[0]);
        // find searches the whole tree and returns null if the links are missing, which would fail
        // the next line.
        PrivacyAndPermission links = find(ready[0], PrivacyAndPermission.class);
        assertTrue(links.isShown());
        // Its first child is the privacy link, and clicking it opens a PrivacyPermissionDialog.
        links.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPermissionDialog);
    }

    private void load(String posId) throws Exception {
        // The SDK is initialised with the app id "app" and the three ThirdSdk flags as given,
        // before any ad is built.
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(false, true, false));
        // Port 18091 is the one the landing URL is later checked against.
        StandInAdServer server = StandInAdServer.start(18091);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            ad = new UnifiedVivoBannerAd(activity, new AdParams.Builder(posId).build(), new UnifiedVivoBannerAdListener() {
                public void onAdReady(View adView) { ready[0] = adView; }
                public void onAdShow() { events.add("show"); }
                public void onAdClick() { events.add("click"); }
                public void onAdClose() { events.add("close"); }
                public void onAdFailed(VivoAdError error) { failed[0] = error; }
            });
            ad.loadAd();
            // Up to 200 rounds of 50 ms, about ten seconds. Each round first runs queued
            // main-thread work, so callbacks posted there can reach the listener.
            for (int i = 0; i < 200 && ready[0] == null && failed[0] == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } finally {
            // The server stops once the load has answered or timed out, and also if building or
            // loading throws.
            server.stop();
        }
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match of the type, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * True when any TextView in the tree, searched depth first, has text starting with the prefix;
     * a leaf that is not text gives false.
     */
    private static boolean showsText(View view, String prefix) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().startsWith(prefix);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), prefix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
