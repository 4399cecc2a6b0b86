/*
 * Checks VBannerView in two ways. The first loads an app reward ad from the local server, shows
 * it, follows the started intents to RewardVideoActivity, and inspects the banner inside
 * RewardVideoAdView. The second places a bare banner on a screen and taps it. The find and texts
 * helpers walk the banner's view tree.
 */
package com.vivo.ad.video.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The video banner at the foot of the reward video, as the reward screen renders a server ad into it. */
@RunWith(RobolectricTestRunner.class)
public class VBannerViewTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own server on port 18091
     * and tearDown stops it.
     */
    private final StandInAdServer server;
    private final List<String> events = new ArrayList<>();

    public VBannerViewTest() throws Exception {
        server = StandInAdServer.start(18091);
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears the playing flag the reward show sets, so a later test can show a video again.
        com.vivo.mobilead.unified.reward.RequestLimit.from().setPlaying(false);
    }

    /** The app's name in place of the video's; the app's privacy link opens its sheet, which holds the video. */
    @Test
    public void anAppAdsBannerIsTitledWithTheAppsNameAndOpensItsSheet() throws Exception {
        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        Activity game = front.get();
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder("app-reward").build(),
                new UnifiedVivoRewardVideoAdListener() {
                    public void onAdReady() { events.add("ready"); }
                    public void onAdShow() { }
                    public void onAdClick() { }
                    public void onAdClose() { }
                    public void onRewardVerify() { }
                    public void onAdFailed(VivoAdError error) { events.add("failed " + error.getCode()); }
                });
        ad.loadAd();
        // Waits up to 200 × 50 ms = 10 seconds, idling the main looper, until the ad reports ready
        // or failed.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ad.showAd(game);
        Intent started;
        do { // the privacy agreement may start over the first screen
            started = shadowOf(game).getNextStartedActivity();
        } while (!RewardVideoActivity.class.getName().equals(started.getComponent().getClassName()));
        ActivityController<RewardVideoActivity> screen = Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
        // The reward page is the first child of the activity's content view.
        RewardVideoAdView page = (RewardVideoAdView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);

        // Collects the banner's nonempty texts, leaving out the install button, so the title is
        // checked without the button label.
        String shown = texts(page.mBannerAdRewardView, new ArrayList<String>()).toString();
        PrivacyAndPermission links = find(page.mBannerAdRewardView);
        // Visibility is read before the click, while the page is still untouched.
        boolean linkShown = links.isShown();
        links.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The link's click opens the privacy sheet as the latest dialog.
        boolean sheet = ShadowDialog.getLatestDialog() instanceof PrivacyPermissionDialog;
        // isDialog is the page's flag for a sheet being open, during which the video is held.
        boolean held = page.isDialog;
        // Results are kept in locals and both screens are closed first, so no assertion failure
        // can leave an activity open.
        screen.close();
        front.close(); // leaves no activity in front for the next test
        // The title must hold the whole word App followed by a number and no video title; the text
        // list is the failure message.
        assertTrue(shown, shown.matches(".*\\bApp \\d+\\b.*") && !shown.contains("Video "));
        assertTrue(linkShown && sheet && held);
    }

    @Test
    public void aTapOnTheBannerItselfReportsWhereItWasReleased() {
        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        // A bare banner, with no ad rendered into it, on a plain screen.
        VBannerView banner = new VBannerView(front.get(), false);
        final List<Analysis> clicks = new ArrayList<>();
        banner.setBgClick((view, analysis) -> clicks.add(analysis));
        // Setting it as content attaches it to a window, and the idle lays it out so touches can
        // reach it.
        front.get().setContentView(banner);
        ShadowLooper.idleMainLooper();
        // Down and up at the same point, 10 ms apart, make one tap released at (300, 400).
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 400, 0));
        ShadowLooper.idleMainLooper();
        front.close();
        // Exactly one background click, whose analysis holds the release point x 300, y 400.
        assertEquals(1, clicks.size());
        assertEquals(300, clicks.get(0).x);
        assertEquals(400, clicks.get(0).y);
    }

    /**
     * Depth-first search for the first PrivacyAndPermission, the root included; returns null when
     * there is none.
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

    /**
     * Pre-order walk that appends every nonempty TextView's text except those of AdInstallView,
     * and returns the same list.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && !(view instanceof AdInstallView) && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
