/*
 * Robolectric tests for two ad paths. The first opens a NativeAd2 through EmbeddedAdManager into a
 * WebHost backed by a plain FrameLayout. It then checks, on that layout and on the clicks and open
 * results recorded in wrhktr, that the ad shows under id 40, that event 1 is reported as a click,
 * that the ad closes by id, and that a dispatch under GameAds.PLUGIN fails. The second presses
 * GameActivity's Splash control twice and checks that the second splash replaces the first.
 */
package embedded.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ehezqp.wrhktr;
import com.game.host.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import ads.base.agent.OpenResult;
import ads.base.agent.WebHost;
import app.ads.banner.PromoOverlayView;
import app.sdk.ads.nativead.NativeAd2;
import sdk.core.ads.natives.views.ActionHandler;

@RunWith(RobolectricTestRunner.class)
public class EmbeddedAdManagerTest {

    @Test
    public void embeddedAdOpensIntoTheHostReportsClicksAndClosesById() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "40");
        params.put("template", "1");
        AdRequest request = new AdRequest(params);
        request.markProcessed();
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // attachView ignores the tag and appends to root, so the manager's first view is the child
        // at index 0 checked below.
        WebHost host = new WebHost() {
            public Activity getActivity() {
                return activity;
            }

            public void attachView(View v, String tag) {
                root.addView(v);
            }
        };
        EmbeddedAdManager manager = new EmbeddedAdManager();

        assertTrue(manager.openEmbeddedAd(new NativeAd2(request, "Promo", "", "Go", null), host));
        assertTrue(root.getChildAt(0) instanceof PromoOverlayView);
        assertEquals(root.getChildAt(0), manager.getBaseNativeViewById(40));
        // Cleared so that index 0 below holds this test's click and not one recorded earlier.
        wrhktr.clicks.clear();
        manager.eventCallBack(40, 1, null);
        // The click list is read only after the main looper's clock moves on 600 ms, so the test
        // expects the report to be posted there within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Event code 1 is recorded under the request's own id, not under the id 40 that the
        // manager was called with.
        assertEquals(Integer.valueOf(request.getRequestId()), wrhktr.clicks.get(0));

        manager.closeNativeAdById(40);
        assertEquals(0, root.getChildCount());
        assertNull(manager.getBaseNativeViewById(40));
        manager.eventCallBack(40, 1, null); // a late click on the closed ad is dropped

        // a native ad of a type that this layer does not know fails its request
        AppContext.getInstance().setPlugin(com.game.host.GameAds.PLUGIN);
        request.markProcessed();
        assertFalse(manager.dispatchNativeAd(request, host));
        assertEquals(Integer.valueOf(OpenResult.FAIL.ordinal()), wrhktr.openResults.get(request.getRequestId()));
    }

    @Test
    public void splashControlShowsTheNativeSplashAndANewSplashReplacesIt() {
        GameActivity game = Robolectric.setupActivity(GameActivity.class);
        View splashControl = null;
        // The last child that is a TextView labelled Splash wins; if there is none, performClick
        // below throws a NullPointerException.
        for (int i = 0; i < game.getControls().getChildCount(); i++) {
            View control = game.getControls().getChildAt(i);
            if (control instanceof TextView && "Splash".contentEquals(((TextView) control).getText())) {
                splashControl = control;
            }
        }
        splashControl.performClick();
        ActionHandler shown = (ActionHandler) findSplash(game);
        assertNotNull(shown);

        splashControl.performClick();
        // A null parent shows the first splash was detached, so the view findSplash now returns
        // must be a new one.
        assertNull(shown.getParent());
        assertNotNull(findSplash(game));
    }

    /**
     * Looks only at direct children of the content frame and returns the first ActionHandler, or
     * null if there is none.
     */
    static View findSplash(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ActionHandler) {
                return content.getChildAt(i);
            }
        }
        return null;
    }
}
