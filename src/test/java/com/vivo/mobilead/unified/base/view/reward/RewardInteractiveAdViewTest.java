/*
 * Checks the interactive reward ad for material type 44. The ad is built from JSON with a video
 * URL and an interact page URL and started in RewardVideoActivity under key "req-i", while the
 * listener records events in order. After page.cancel() the video view has left the page, an
 * InteractiveWebView has loaded the interact URL and the download view is visible. A URL load
 * handed to the web view's client then counts as a click.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveDownloadView;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveWebView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class RewardInteractiveAdViewTest {

    /** An interactive ad (material 44): when its video ends, the reward is earned and its page shows; a tap there opens the ad. */
    @Test
    public void theInteractivePageFollowsTheVideo() throws Exception {
        // Records listener calls in order, so a single string comparison checks both which events
        // came and their sequence.
        final List<String> events = new ArrayList<>();
        RewardVideoCallbackManager.from().putRewardVideoCallBack("req-i", new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() { }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onRewardVerify() { events.add("reward"); }
            public void onAdFailed(VivoAdError error) { }
        });
        // adType 9 and activityControl 3 in adConfig; the interactInfo key comes from a decoder
        // call and holds the page URL that the web view is expected to load.
        ADItemData ad = new ADItemData(new JSONObject().put("materialType", 44).put("adType", 9)
                .put("adConfig", new JSONObject().put("activityControl", 3))
                .put("interactInfo", new JSONObject().put(StringDecoder2.decode(new byte[]{}, 243), "http://localhost/play"))
                .put("video", new JSONObject().put("videoUrl", "http://localhost/video.mp4")));
        Activity game = Robolectric.setupActivity(Activity.class);
        Intent intent = new Intent(game, RewardVideoActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 160), ad).putExtra(StringDecoder2.decode(new byte[]{}, 132), "req-i");
        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        RewardInteractiveAdView page = (RewardInteractiveAdView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);

        page.cancel();
        // After cancel the video view has no parent, so it was taken out of the page.
        assertNull(page.vvVideo.getParent());
        InteractiveWebView web = child(page, InteractiveWebView.class);
        assertEquals("http://localhost/play", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, child(page, InteractiveDownloadView.class).getVisibility());
        // Calling the client's shouldOverrideUrlLoading directly simulates the page navigating to
        // another URL; that navigation produces the "click" event.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/store");
        // show comes from the screen opening, reward from the video phase ending, and click from
        // the navigation; no close, since the screen stays open.
        assertEquals("[show, reward, click]", events.toString());
    }

    /**
     * Returns the first direct child of the given type, or null; it does not search deeper, so
     * nested views are not found.
     */
    private static <T extends View> T child(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return type.cast(group.getChildAt(i));
            }
        }
        return null;
    }
}
