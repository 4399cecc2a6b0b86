package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.vivo.adserver.StandInAdServer;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoInterstitialAdTest {
    private StandInAdServer server;
    private ActivityController<Activity> controller;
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
        for (int i = 0; i < 200 && events.isEmpty() && failed == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return ad;
    }

    @Test
    public void anAdFromTheServerShowsInTheInterstitialDialog() throws Exception {
        UnifiedVivoInterstitialAd ad = load("interstitial-pos", false);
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
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        ActivityController<InterstitialVideoActivity> video = Robolectric.buildActivity(InterstitialVideoActivity.class, intent).setup();
        assertEquals(List.of("ready", "show"), events);
        video.pause().stop().destroy();
        assertEquals(List.of("ready", "show", "close"), events);
    }

    /** With third-party SDKs set up the ad is bid for; their stand-ins bid nothing, so the vivo ad wins and shows. */
    @Test
    public void aBiddingLoadShowsTheWonVivoAd() throws Exception {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(true, true, true));
        load("interstitial-bid", false).showAd();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UnifiedInterstitialVideoDialog);
        assertEquals(List.of("ready", "show"), events);
    }

    @Test
    public void aPositionWithoutAdTellsTheGameItFailed() throws Exception {
        load("noad-pos", false);
        assertTrue(events.isEmpty());
        assertEquals(StandInAdServer.NO_AD_CODE, failed.getCode());
    }
}
