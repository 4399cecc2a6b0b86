/*
 * Drives the template-based reward ad screen end to end under Robolectric. setUp starts the local
 * ad server on port 18091, builds a host activity and fetches one ad through an ADRequest. show()
 * builds the virtual view tree from TEMPLATE and stores it in the callback manager under "req-1",
 * together with an optional MediaListener. It then starts RewardVideoActivity with the ad and that
 * key. Tests find template nodes by name, call the view's media callback directly to simulate
 * video events, and tap native views with a down/up pair.
 */
package com.vivo.mobilead.unified.base.view.reward;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.adserver.StandInAdServer;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DynamicRewardAdViewTest {
    /** A reward template: the home layout (video, app name, install button, countdown and close) and the end layout. */
    private static final String TEMPLATE = "{type: 1, children: ["
            + "{type: 1, attrs: {name: '#000129'}, children: [{type: 8004, attrs: {name: '#000109'}},"
            + " {type: 2, attrs: {name: '#000104'}}, {type: 8001, attrs: {name: '#000036'}},"
            + " {type: 2, attrs: {name: '#000030'}}, {type: 2, attrs: {name: '#000050', action: '#000135'}},"
            + " {type: 2, attrs: {name: 'body', action: '#000114'}}]},"
            + "{type: 1, attrs: {name: '#000192'}, children: [{type: 8005, attrs: {name: '#000067'}},"
            + " {type: 1, attrs: {name: '#000148'}}]}]}";

    /**
     * Started in setUp and stopped in tearDown, so every test gets a fresh server on the same
     * port.
     */
    private StandInAdServer server;
    private Activity game;
    private ADItemData ad;
    /**
     * Set by show() and read by the tests afterwards, so show must run before any
     * findViewBaseByName call.
     */
    private ViewBase template;

    @Before
    public void setUp() throws Exception {
        server = StandInAdServer.start(18091);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // call() runs the request synchronously and the first ad is taken; an empty result would
        // throw at get(0) before any test runs.
        ad = new RequestTaskUtil.ADRequest("app-reward", "src", 9, 2, 1, 1, 2, null, null, null,
                0, -1, "", "", 0, 0).call().get(0);
    }

    @After
    public void tearDown() {
        // Stopping the server frees port 18091 for the next test's start.
        server.stop();
    }

    /** A reward video ad from the server with a template: the reward screen shows it there; closing shows the end card. */
    @Test
    public void aTemplateRewardAdShowsTheAppAndClosesToTheEndCard() throws Exception {
        // A null media listener is stored under "req-1" as is; this test only watches the
        // template.
        DynamicRewardAdView view = show(null);
        // The app name label and the install button text come from the fetched ad, and the end
        // layout #000192 starts invisible.
        assertEquals(ad.getNormalAppInfo().getName(), ((NativeText) template.findViewBaseByName("#000104")).getText());
        assertEquals(AdItemDataUtil.getBtnText(game, ad), text(template.findViewBaseByName("#000036").getNativeView()));
        assertEquals(ViewBase.INVISIBLE, template.findViewBaseByName("#000192").getVisibility());

        // The video is marked prepared before the node with action #000135 is tapped.
        view.mMediaCallback.onVideoPrepared();
        tap(template.findViewBaseByName("#000050").getNativeView());
        // After the tap the home layout is gone and #000148 inside the end layout is visible.
        assertEquals(ViewBase.GONE, template.findViewBaseByName("#000129").getVisibility());
        assertEquals(ViewBase.VISIBLE, template.findViewBaseByName("#000148").getVisibility());
    }

    /** A tap on the ad's body while the video plays reaches the game as one click. */
    @Test
    public void aTapOnTheAdWhileItPlaysIsOneClick() throws Exception {
        // A one-element counter that the anonymous listener can increment.
        final int[] clicks = {0};
        // Registered under the same "req-1" key that show() puts in the intent, and before show()
        // starts the activity.
        RewardVideoCallbackManager.from().putRewardVideoCallBack("req-1", new UnifiedVivoRewardVideoAdListener() {
            public void onAdReady() { }
            public void onAdFailed(VivoAdError error) { }
            public void onAdShow() { }
            public void onAdClick() { clicks[0]++; }
            public void onAdClose() { }
            public void onRewardVerify() { }
        });
        DynamicRewardAdView view = show(null);
        view.mMediaCallback.onVideoPrepared();
        tap(template.findViewBaseByName("body").getNativeView());
        // One down/up pair on the body node while playing gives exactly one onAdClick.
        assertEquals(1, clicks[0]);
    }

    /** A video whose position has not moved a second within the ad's check interval (5 reports) ends as stuck. */
    @Test
    public void aStuckVideoEndsWithAnErrorAndTheEndCard() throws Exception {
        // Collects the codes of every onVideoError, in order.
        final List<Integer> errors = new ArrayList<>();
        DynamicRewardAdView view = show(new MediaListener() {
            public void onVideoStart() { }
            public void onVideoPause() { }
            public void onVideoPlay() { }
            public void onVideoError(VivoAdError error) { errors.add(error.getCode()); }
            public void onVideoCompletion() { }
            public void onVideoCached() { }
        });
        // Ten reports from 1000 to 10000 ms of 15000, each one second past the last, so the
        // position keeps moving and no error is raised.
        for (int i = 1; i <= 10; i++) {
            view.mMediaCallback.onProgress(i * 1000L, 15000);
        }
        assertEquals("[]", errors.toString());
        // Five more reports all at 10000 ms: the position stands still for the five-report
        // interval, after which error 40221 is reported once and the end card's #000148 shows.
        for (int i = 0; i < 5; i++) {
            view.mMediaCallback.onProgress(10000, 15000);
        }
        assertEquals("[40221]", errors.toString());
        assertEquals(ViewBase.VISIBLE, template.findViewBaseByName("#000148").getVisibility());
    }

    /**
     * Builders for the custom node types are registered before getContainer builds the tree from
     * TEMPLATE, and the info and listener are stored before the activity is built.
     */
    private DynamicRewardAdView show(MediaListener mediaListener) throws Exception {
        VafContext vafContext = new VafContext(game);
        ViewManager viewManager = vafContext.getViewManager();
        viewManager.registerBuilder(MediaArea.Builder.VIEW_ID, new MediaArea.Builder());
        viewManager.registerBuilder(NInstall.Builder.VIEW_ID, new NInstall.Builder());
        viewManager.registerBuilder(NWeb.Builder.VIEW_ID, new NWeb.Builder());
        DynamicInfo info = new DynamicInfo(vafContext, viewManager.getContainer(new JSONObject(TEMPLATE)));
        template = ((IContainer) info.getDynamicView()).getVirtualView();
        RewardVideoCallbackManager.from().putDynamicInfo("req-1", info);
        // Both entries use "req-1", the same key the intent carries below.
        RewardVideoCallbackManager.from().putMediaListener("req-1", mediaListener);

        // The ad and the request key go under the two extra names returned by the decoder calls.
        Intent intent = new Intent(game, RewardVideoActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, 160), ad)
                .putExtra(StringDecoder2.decode(new byte[]{}, 132), "req-1");
        Activity screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        // The ad view is taken as the first child of the activity's content frame.
        return (DynamicRewardAdView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Reads the second child of the given group as a TextView; the install button's label sits at
     * index 1.
     */
    private static String text(View view) {
        return String.valueOf(((TextView) ((ViewGroup) view).getChildAt(1)).getText());
    }

    /**
     * Dispatches a down and an up at (5, 5), 50 ms apart, so the view's own touch handling runs
     * rather than a bare performClick.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
