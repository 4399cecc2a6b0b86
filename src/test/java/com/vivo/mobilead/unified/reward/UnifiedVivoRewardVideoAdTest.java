/*
 * Runs UnifiedVivoRewardVideoAd through load, show and the RewardVideoActivity that showing asks
 * the game to start, with a StandInAdServer started before and stopped after each test.
 * loadAndShow waits for ready and calls showAd. It then picks the RewardVideoActivity intent out
 * of the game's started activities and builds that screen with Robolectric. content returns the
 * screen's root ad view, so tests can drive it directly through cancel, closeClick and its
 * endingView and vvVideo fields. One shared listener records every callback as a word in events,
 * so each test asserts on the exact order.
 */
package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.video.video.PoriraitFullEndView;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoRewardVideoAdTest {
    /**
     * All callbacks add to this list in arrival order; waitForEvent stops as soon as it is
     * non-empty.
     */
    private final List<String> events = new ArrayList<>();
    private final UnifiedVivoRewardVideoAdListener listener = new UnifiedVivoRewardVideoAdListener() {
        public void onAdReady() { events.add("ready"); }
        public void onAdShow() { events.add("show"); }
        public void onAdClick() { events.add("click"); }
        public void onAdClose() { events.add("close"); }
        public void onRewardVerify() { events.add("reward"); }
        // The error code is recorded so the no-ad test can compare it with
        // StandInAdServer.NO_AD_CODE.
        public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
    };
    private StandInAdServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // A fresh server and game activity are created before every test, on the port that
        // tearDown frees.
        server = StandInAdServer.start(18091);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        RequestLimit.from().setPlaying(false); // the process's one playing reward video ends with it
    }

    /** The position's ad has no reward time: as in the template page, the reward is earned at once. */
    @Test
    public void aLoadedRewardVideoShowsInTheRewardScreen() throws Exception {
        RewardVideoActivity screen = loadAndShow("reward-now").get();
        // The screen's first content child is the ad page. The cast fails if the position was
        // rendered in a template, which gives a DynamicRewardAdView instead.
        RewardVideoAdView page = (RewardVideoAdView) content(screen);
        // The reward is already granted with no playback time passing in the test.
        assertEquals("[ready, show, reward]", events.toString());
        // cancel moves the page to its end view. closeClick after that closes without asking,
        // reporting close and finishing the screen.
        page.cancel();
        assertTrue(page.endingView instanceof PoriraitFullEndView);
        page.closeClick();
        assertEquals("[ready, show, reward, close]", events.toString());
        assertTrue(screen.isFinishing());
    }

    /** Quitting at the close's question shows the end page; coming back to the screen does not play the video on. */
    @Test
    public void aQuitVideoStaysStoppedBehindTheEndPage() throws Exception {
        ActivityController<RewardVideoActivity> screen = loadAndShow("reward-pos");
        RewardVideoAdView page = (RewardVideoAdView) content(screen.get());
        // Before the video has ended, closeClick asks first with an AlertDialog instead of
        // closing.
        page.closeClick();
        // The negative button is the quit choice; idling the looper lets the page switch to its
        // end view.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.endingView instanceof PoriraitFullEndView);
        // Pause and then resume is the lifecycle path that could restart playback, and the video
        // must stay stopped through it.
        screen.pause().resume();
        assertFalse(page.vvVideo.isPlaying());
    }

    @Test
    public void anAdWithADynamicStyleShowsInItsTemplate() throws Exception {
        // A position whose ad names a dynamic style renders in DynamicRewardAdView rather than
        // RewardVideoAdView.
        assertTrue(content(loadAndShow("tpl-reward").get()) instanceof DynamicRewardAdView);
    }

    /** Without third-party SDKs the video comes from the waterfall; a screen closed otherwise than by its Close lets the next play. */
    @Test
    public void aScreenClosedOtherwiseLetsTheNextVideoPlay() throws Exception {
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "app", new VivoAdHelper.ThirdSdk(false, false, false));
        // The first screen runs pause, stop and destroy without closeClick; the second load and
        // show then succeeding shows that the destroyed screen let the next play.
        loadAndShow("reward-pos").pause().stop().destroy();
        // Cleared because loadAndShow asserts that events is exactly [ready].
        events.clear();
        assertTrue(content(loadAndShow("reward-pos").get()) instanceof RewardVideoAdView);
    }

    @Test
    public void aPositionWithoutAdsFailsTheLoad() throws Exception {
        // No showAd here: the load alone must report the failure.
        new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("noad-pos").build(), listener).loadAd();
        waitForEvent();
        // The only event is onAdFailed carrying the server's no-ad code, with no ready before it.
        assertEquals("[failed " + StandInAdServer.NO_AD_CODE + "]", events.toString());
    }

    /** Loads the position's ad, shows it when ready and starts the reward screen that the game was asked to start. */
    private ActivityController<RewardVideoActivity> loadAndShow(String posId) throws InterruptedException {
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder(posId).build(), listener);
        ad.loadAd();
        waitForEvent();
        assertEquals("[ready]", events.toString());
        ad.showAd(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        // Skips other started activities until it reaches the reward screen's intent; if there is
        // none, started becomes null and the assertion below fails.
        while (started != null && !RewardVideoActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(game).getNextStartedActivity(); // the privacy agreement starts over the first screen
        }
        assertNotNull(started);
        // Builds the screen from the very intent that showAd produced, so its extras reach the
        // activity, and runs it to resumed.
        return Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
    }

    private static View content(Activity activity) {
        // android.R.id.content is the frame that holds what the activity set as content; its first
        // child is the ad page.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void waitForEvent() throws InterruptedException {
        // Up to 200 rounds of idling the main looper and sleeping 50 ms, about 10 seconds,
        // stopping at the first event. On timeout it returns and the caller's assertion fails.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
