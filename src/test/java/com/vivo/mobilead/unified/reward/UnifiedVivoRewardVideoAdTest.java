package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.vivo.ad.video.video.PoriraitFullEndView;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoRewardVideoAdTest {
    private final List<String> events = new ArrayList<>();
    private final UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
        public void onAdReady() { events.add("ready"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onRewardVerify() { events.add("reward"); }
        public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
    };

    @Test
    public void aLoadedRewardVideoShowsInTheRewardScreen() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("reward-pos").build(), listener);
            ad.loadAd();
            waitForEvent();
            assertEquals("[ready]", events.toString());
            ad.showAd(game);
            Intent started = shadowOf(game).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
            ActivityController<RewardVideoActivity> screen = Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
            ViewGroup content = screen.get().findViewById(android.R.id.content);
            assertTrue(content.getChildAt(0) instanceof RewardVideoAdView);
            assertEquals("[ready, show]", events.toString());
            RewardVideoAdView page = (RewardVideoAdView) content.getChildAt(0);
            page.cancel();
            assertTrue(page.endingView instanceof PoriraitFullEndView);
            page.closeClick();
            assertEquals("[ready, show, reward, close]", events.toString());
            assertTrue(screen.get().isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPositionWithoutAdsFailsTheLoad() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("noad-pos").build(), listener).loadAd();
            waitForEvent();
            assertEquals("[failed " + StandInAdServer.NO_AD_CODE + "]", events.toString());
        } finally {
            server.stop();
        }
    }

    private void waitForEvent() throws InterruptedException {
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
