package com.vivo.mobilead.unified.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.SplashAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The splash's waterfall runs in EventSinkTest (into the game's container); here its server bidding. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoSplashAdTest {

    /** With third-party SDKs set up the splash is bid for; their stand-ins bid nothing, so the vivo splash wins. */
    @Test
    public void aBiddingLoadHandsTheWonVivoSplashToTheGame() throws Exception {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(true, true, true));
        StandInAdServer server = StandInAdServer.start(18091);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final View[] ready = {null};
        final VivoAdError[] failed = {null};
        final StringBuilder heard = new StringBuilder();
        try {
            UnifiedVivoSplashAd ad = new UnifiedVivoSplashAd(controller.get(), new UnifiedVivoSplashAdListener() {
                public void onAdReady(View adView) { ready[0] = adView; }
                public void onAdShow() { heard.append("show "); }
                public void onAdClick() { }
                public void onAdSkip() { }
                public void onAdTimeOver() { heard.append("timeOver"); }
                public void onAdFailed(VivoAdError error) { failed[0] = error; }
            }, new AdParams.Builder("splash-bid").setFetchTimeout(3000).build());
            ad.loadAd();
            for (int i = 0; i < 200 && ready[0] == null && failed[0] == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertNull(failed[0] == null ? null : failed[0].getCode() + " " + failed[0].getMsg(), failed[0]);
            assertTrue(ready[0] instanceof SplashAdView);
            // shown in the game's screen, then its count-down ends: the game hears both
            controller.get().setContentView(ready[0]);
            ShadowLooper.idleMainLooper();
            ((SplashAdView) ready[0]).timeOver();
            assertEquals("show timeOver", heard.toString());
            ad.destroy();
        } finally {
            controller.destroy();
            server.stop();
        }
    }
}
