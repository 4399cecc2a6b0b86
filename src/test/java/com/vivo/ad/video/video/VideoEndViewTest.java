/*
 * Loads an app reward ad from the local server and shows it, then builds RewardVideoActivity from
 * the intent the show started. It then checks the end card: the app's size text, and that one tap
 * on its install button, after the button is removed and put back, starts a download. The download
 * is detected by a toast. The all helper gathers every view of a type in the card.
 */
package com.vivo.ad.video.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.adserver.StandInAdServer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;
import com.vivo.mobilead.unified.reward.RequestLimit;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The end card of an app ad's reward video, from the game's load and show. */
@RunWith(RobolectricTestRunner.class)
public class VideoEndViewTest {

    /**
     * Pre-order collection of every view of the given type, the root included, into found, which
     * is also returned.
     */
    private static <T extends View> List<T> all(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) found.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, found);
        }
        return found;
    }

    /** The card shows the app's size (KB from the server) in MB; its install button, taken off and put back, starts the download with one tap. */
    @Test
    public void theCardShowsTheSizeAndOneTapStartsTheDownload() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        try {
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
            // Waits up to 200 × 50 ms = 10 seconds for the ad to report ready or failed.
            for (int i = 0; i < 200 && events.isEmpty(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("[ready]", events.toString());
            ad.showAd(game);
            Intent started;
            do {
                started = shadowOf(game).getNextStartedActivity(); // the privacy agreement may start first
            } while (started != null && !RewardVideoActivity.class.getName().equals(started.getComponent().getClassName()));
            assertNotNull(started);
            RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
            // The reward page is the first child of the activity's content view.
            RewardVideoAdView page = (RewardVideoAdView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            // Cancel comes before the end card is read, and the checks below read the card after
            // it.
            page.cancel();

            List<String> texts = new ArrayList<>();
            for (TextView text : all(page.endingView, TextView.class, new ArrayList<TextView>())) texts.add(text.getText().toString());
            // The size text reads 2MB; the failure message lists every text on the card.
            assertTrue(texts.toString(), texts.contains("2MB"));

            AdInstallView button = all(page.endingView, AdInstallView.class, new ArrayList<AdInstallView>()).get(0);
            ViewGroup parent = (ViewGroup) button.getParent();
            int index = parent.indexOfChild(button);
            // Removing the button and adding it back at the same index detaches and reattaches it.
            // A single tap must still start the download afterwards.
            parent.removeView(button);
            parent.addView(button, index);
            button.performClick();
            String toast = null;
            // Polls for up to 100 × 20 ms = 2 seconds, idling the main looper, until a toast
            // appears; the toast is the sign the download started.
            for (int i = 0; i < 100 && toast == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
                toast = ShadowToast.getTextOfLatestToast();
            }
            assertNotNull("the download did not start", toast);
        } finally {
            // Always stops the server and clears the playing flag, so later tests can bind the
            // port and show a video.
            server.stop();
            RequestLimit.from().setPlaying(false);
        }
    }
}
