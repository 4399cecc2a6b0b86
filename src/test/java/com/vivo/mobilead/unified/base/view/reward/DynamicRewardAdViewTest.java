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
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DynamicRewardAdViewTest {
    /** A reward template: the home layout (video, app name, install button, countdown and close) and the end layout. */
    private static final String TEMPLATE = "{type: 1, children: ["
            + "{type: 1, attrs: {name: '#000129'}, children: [{type: 8004, attrs: {name: '#000109'}},"
            + " {type: 2, attrs: {name: '#000104'}}, {type: 8001, attrs: {name: '#000036'}},"
            + " {type: 2, attrs: {name: '#000030'}}, {type: 2, attrs: {name: '#000050', action: '#000135'}}]},"
            + "{type: 1, attrs: {name: '#000192'}, children: [{type: 8005, attrs: {name: '#000067'}},"
            + " {type: 1, attrs: {name: '#000148'}}]}]}";

    /** A reward video ad from the server with a template: the reward screen shows it there; closing shows the end card. */
    @Test
    public void aTemplateRewardAdShowsTheAppAndClosesToTheEndCard() throws Exception {
        StandInAdServer server = StandInAdServer.start(18091);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            ADItemData ad = new RequestTaskUtil.ADRequest("app-reward", "src", 9, 2, 1, 1, 2, null, null, null,
                    0, -1, "", "", 0, 0).call().get(0);
            VafContext vafContext = new VafContext(game);
            ViewManager viewManager = vafContext.getViewManager();
            viewManager.registerBuilder(MediaArea.Builder.VIEW_ID, new MediaArea.Builder());
            viewManager.registerBuilder(NInstall.Builder.VIEW_ID, new NInstall.Builder());
            viewManager.registerBuilder(NWeb.Builder.VIEW_ID, new NWeb.Builder());
            DynamicInfo info = new DynamicInfo(vafContext, viewManager.getContainer(new JSONObject(TEMPLATE)));
            ViewBase template = ((IContainer) info.getDynamicView()).getVirtualView();
            RewardVideoCallbackManager.from().putDynamicInfo("req-1", info);

            Intent intent = new Intent(game, RewardVideoActivity.class)
                    .putExtra(StringDecoder.decode(new byte[]{}, 160), ad)
                    .putExtra(StringDecoder2.decode(new byte[]{}, 132), "req-1");
            ActivityController<RewardVideoActivity> screen = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup();
            DynamicRewardAdView view = (DynamicRewardAdView) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);

            assertEquals(ad.getNormalAppInfo().getName(), ((NativeText) template.findViewBaseByName("#000104")).getText());
            assertEquals(AdItemDataUtil.getBtnText(game, ad), text(template.findViewBaseByName("#000036").getNativeView()));
            assertEquals(ViewBase.INVISIBLE, template.findViewBaseByName("#000192").getVisibility());

            view.mMediaCallback.onVideoPrepared();
            tap(template.findViewBaseByName("#000050").getNativeView());
            assertEquals(ViewBase.GONE, template.findViewBaseByName("#000129").getVisibility());
            assertEquals(ViewBase.VISIBLE, template.findViewBaseByName("#000148").getVisibility());
            screen.destroy();
        } finally {
            server.stop();
        }
    }

    private static String text(View view) {
        return String.valueOf(((TextView) ((ViewGroup) view).getChildAt(1)).getText());
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }
}
