/*
 * The first test starts the test ad server and loads one native ad through the waterfall wrapper
 * and one through the bidding implementation, both with the same listener. It polls until two
 * answers arrive and expects two titles and no failures. The second test loads a bidding ad with
 * an empty position id and no server, and records whether onNoAD ran on the main thread. Both
 * tests idle the main looper between sleeps so that posted callbacks can run.
 */
package com.vivo.mobilead.nativead;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.adserver.StandInAdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnionNativeAdTest {

    /** Waterfall and bidding race their sources; the vivo source wins and its kept ads reach the game. */
    @Test
    public void theWinningSourceHandsItsAdsToTheGame() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Both loads share these lists, so the number of titles plus failures tells when both have
        // answered; which load gave which entry is not tracked.
        final List<String> titles = new ArrayList<>();
        final List<Integer> failures = new ArrayList<>();
        NativeAdListener listener = new NativeAdListener() {
            // Only the first ad's title is kept, so each successful load adds exactly one entry.
            public void onADLoaded(List<NativeResponse> list) { titles.add(list.get(0).getTitle()); }
            public void onNoAD(AdError error) { failures.add(error.getErrorCode()); }
            public void onAdShow(NativeResponse r) { }
            public void onClick(NativeResponse r) { }
        };
        StandInAdServer server = StandInAdServer.start(18091);
        try {
            new UnionNativeAdWrap(activity, new NativeAdParams.Builder("union-pos").build(), listener).loadAd();
            new UnionNativeBiddingAdImpl(activity, new NativeAdParams.Builder("bid-pos").build(), listener).loadAd();
            // Up to 200 rounds of 50 ms, ending once two answers in total have arrived.
            for (int i = 0; i < 200 && titles.size() + failures.size() < 2; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        } finally {
            server.stop();
        }
        // Comparing against an empty list prints any failure codes when the assert fails, which a
        // size check would not.
        assertEquals(new ArrayList<Integer>(), failures);
        assertEquals(2, titles.size());
    }

    /** A bidding load that finds no sources fails on the main thread, as every other answer to the game comes. */
    @Test
    public void aBiddingLoadWithoutSourcesFailsOnTheMainThread() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Boolean> onMainThread = new ArrayList<>();
        NativeAdListener listener = new NativeAdListener() {
            public void onADLoaded(List<NativeResponse> list) { }
            // Records, for each call, whether the current looper is the main looper.
            public void onNoAD(AdError error) { onMainThread.add(Looper.myLooper() == Looper.getMainLooper()); }
            public void onAdShow(NativeResponse r) { }
            public void onClick(NativeResponse r) { }
        };
        // An empty position id, with no server running, is what makes the bidding load find no
        // sources.
        new UnionNativeBiddingAdImpl(activity, new NativeAdParams.Builder("").build(), listener).loadAd();
        for (int i = 0; i < 100 && onMainThread.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // List.of(true) also requires that onNoAD ran exactly once.
        assertEquals(List.of(true), onMainThread);
    }
}
