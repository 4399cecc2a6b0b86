package com.vivo.mobilead.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.db.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeAdTest {

    @Test
    public void loadsTheServersAdsOrTheNoAdError() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<NativeResponse> loaded = new ArrayList<>();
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
}
