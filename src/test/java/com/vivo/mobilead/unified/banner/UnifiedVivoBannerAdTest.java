package com.vivo.mobilead.unified.banner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.RelativeLayout;

import com.vivo.ad.video.video.VBannerView;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The banner's waterfall runs in VivoAdManagerTest (through the game's ad front); here its server bidding. */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoBannerAdTest {

    /** With third-party SDKs set up the banner is bid for; their stand-ins bid nothing, so the vivo banner wins. */
    @Test
    public void aBiddingLoadHandsTheWonVivoBannerToTheGame() throws Exception {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(false, true, false));
        StandInAdServer server = StandInAdServer.start(18091);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View[] ready = {null};
        final VivoAdError[] failed = {null};
        try {
            new UnifiedVivoBannerAd(activity, new AdParams.Builder("banner-bid").build(), new UnifiedVivoBannerAdListener() {
                public void onAdReady(View adView) { ready[0] = adView; }
                public void onAdShow() { }
                public void onAdClick() { }
                public void onAdClose() { }
                public void onAdFailed(VivoAdError error) { failed[0] = error; }
            }).loadAd();
            for (int i = 0; i < 200 && ready[0] == null && failed[0] == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } finally {
            server.stop();
        }
        assertNull(failed[0] == null ? null : failed[0].getCode() + " " + failed[0].getMsg(), failed[0]);
        assertTrue(ready[0] instanceof RelativeLayout && ((RelativeLayout) ready[0]).getChildAt(0) instanceof VBannerView);
        assertTrue(showsText(ready[0], "Video "));
    }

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
