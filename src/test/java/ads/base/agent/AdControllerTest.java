/*
 * Exercises AdController through GameActivity. The Banner control shows a BannerAdView and reports
 * the open, click and close to the host. A return from the background shows an ad only after the
 * start-up delay. Activities on the block list are not counted, and an ad with a tip shows it over
 * the game until its end event. The static wrhktr maps outlive a single test, so the @Before
 * method clears openResults and clicks. One test replaces the shared controller by removing it
 * from BaseSingleton.CheckContext.instances.
 */
package ads.base.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ehezqp.wrhktr;
import com.game.host.GameActivity;
import com.yh.zjgwjh.vivo.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.banner.BannerAdView;
import app.base.impl.ad.dispatch.AdDispatcher;
import app.util.BaseSingleton;
import codec.text.bytes.util.support.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    @Before
    public void host() {
        wrhktr.openResults.clear();
        wrhktr.clicks.clear();
    }

    /**
     * Returns the first BannerAdView directly under the activity's content view, or null when none
     * is attached; the close checks rely on that null.
     */
    static BannerAdView shownAd(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BannerAdView) {
                return (BannerAdView) content.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Clicks the first TextView among GameActivity's controls whose text equals the label, and
     * fails the test when no control has that label.
     */
    static void click(Activity activity, String text) {
        ViewGroup controls = ((GameActivity) activity).getControls();
        for (int i = 0; i < controls.getChildCount(); i++) {
            View v = controls.getChildAt(i);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no control " + text);
    }

    @Test
    public void bannerControlShowsTheAdAndTellsTheHostOfOpenClickAndClose() {
        List<HashMap<String, String>> hasAdReports = new ArrayList<>();
        // Replaces device2 with a lambda that records each event's params, so the test can check
        // that the open produced at least one report.
        AdDispatcher.device2 = (context, event, params) -> hasAdReports.add(params);
        // Registers a callback whose methods do nothing, so the controller has one to call during
        // the flow.
        AdController.obtainInstance().registerCallback(new AdController.AdCallback() {
            public void onClicked(AdRequest request) {
            }

            public void onNativeLoaded(AdRequest request) {
            }

            public void onOpenResult(AdRequest request, OpenResult result, JsonPayload payload) {
            }

            public void onStatusChanged(AdRequest request, int status) {
            }
        });
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        assertTrue(wrhktr.initialized);

        click(activity, "Banner");
        BannerAdView ad = shownAd(activity);
        assertNotNull(ad);
        assertEquals("Banner ad", ((TextView) ad.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Open", ad.getButtonView().getText().toString());
        // Reads the request stored under 1, the same key used for the native data below; its
        // request id is the key for the open result and the click record.
        int requestId = AppContext.getInstance().findRequestById(1).getRequestId();
        assertEquals(Integer.valueOf(OpenResult.SUCCESS.ordinal()), wrhktr.openResults.get(requestId));
        assertFalse(hasAdReports.isEmpty());
        assertNotNull(AppContext.getInstance().getEmbeddedAdManager().getNativeDataById(1));

        ad.getButtonView().performClick();
        // Advances the main looper 600 ms so that a click report posted with a delay can run;
        // clicks must then hold the request id exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(List.of(requestId), wrhktr.clicks);

        // The close button removes the view and drops both the native view and the native data
        // stored under 1.
        ad.findViewById(R.id.rb4).performClick();
        assertNull(shownAd(activity));
        assertNull(AppContext.getInstance().getEmbeddedAdManager().getBaseNativeViewById(1));
        assertNull(AppContext.getInstance().getEmbeddedAdManager().getNativeDataById(1));
    }

    @Test
    public void returnFromTheBackgroundShowsAnAdOnlyAfterTheStartupDelay() {
        // Removing the cached instance makes obtainInstance build a new controller, so
        // inBackground and initTime start fresh for this test.
        BaseSingleton.CheckContext.instances.remove(AdController.class);
        AdController controller = AdController.obtainInstance();
        controller.applicationOnCreate(RuntimeEnvironment.getApplication());
        wrhktr.chains.put(StringDecoder.decode(new byte[]{}, 254), "1");
        wrhktr.chains.put(StringDecoder.decode(new byte[]{}, 189), "1");
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();

        // init sets the start time that the delay is measured from; the first return comes within
        // that delay, so no ad is shown.
        controller.init();
        game.pause().stop();
        assertTrue(controller.inBackground);
        game.restart().resume();
        assertFalse(controller.inBackground);
        assertNull(shownAd(game.get()));

        // the game's activity, back from the background past the start-up delay, shows the return ad
        controller.initTime -= 15_000L;
        game.pause().stop();
        // Read before the return so the test can check that the return triggers exactly one
        // refresh.
        int refreshes = wrhktr.refreshes;
        game.restart().resume();
        assertNotNull(shownAd(game.get()));
        assertEquals(refreshes + 1, wrhktr.refreshes);
    }

    @Test
    public void blockedActivitiesNeitherCountNorSendTheGameToTheBackground() throws Exception {
        // A controller built directly rather than through obtainInstance.
        AdController controller = new AdController();
        controller.applicationOnCreate(RuntimeEnvironment.getApplication());
        // The entry is in mixed case and is only part of com.game.host.GameActivity, so the check
        // must match case-insensitively on part of the name; com.app.AdActivity contains no such
        // part and may show ads.
        controller.blockList = new JSONArray().put("GAMEactivity");
        assertFalse(controller.canShowOnActivity("com.game.host.GameActivity"));
        assertTrue(controller.canShowOnActivity("com.app.AdActivity"));

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // activeCount stays 0 after the blocked activity starts, and stopping it leaves
        // inBackground false.
        assertEquals(0, controller.activeCount);
        game.pause().stop();
        assertFalse(controller.inBackground);
    }

    @Test
    public void someAdsShowTheirTipOverTheGameUntilTheirEnd() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 121));
        params.put(codec.text.bytes.util.support.StringDecoder2.decode(new byte[]{}, 178), "1");
        // The keys come from StringDecoder2 and StringDecoder and are used as they stand; this
        // param carries the tip text checked below.
        params.put(StringDecoder.decode(new byte[]{}, 187), "Reward after the ad");
        AdRequest request = new AdRequest(params);
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        AdController controller = AdController.obtainInstance();

        // onAdShown adds tv_tip to the game activity with the request's tip text, and
        // handleAdEvent with the end event removes it again.
        controller.onAdShown(request);
        TextView tip = activity.findViewById(R.id.tv_tip);
        assertEquals("Reward after the ad", tip.getText().toString());
        controller.handleAdEvent(StringDecoder.decode(new byte[]{}, 229));
        assertNull(activity.findViewById(R.id.tv_tip));
    }
}
