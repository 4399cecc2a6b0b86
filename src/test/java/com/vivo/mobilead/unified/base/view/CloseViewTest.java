/*
 * Covers two parts of the ad panels. One is the close panel, whose two text buttons report left
 * and right taps with the touch point. The other is the bridge that LightComponentsWebView pages
 * call, which forwards load-finish, click and close to a listener. The close test finds the
 * buttons by walking the view tree, taps each through the panel's own dispatchTouchEvent and
 * builds the expected text as it goes. The bridge test calls the bridge methods directly, as a
 * page would.
 */
package com.vivo.mobilead.unified.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsJSInter;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloseViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Collects, depth first, every TextView that has a click listener; other clickable views are
     * skipped, so the panel must show exactly two.
     */
    private static void collectClickable(View v, List<View> out) {
        if (v.hasOnClickListeners() && v instanceof TextView) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectClickable(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void closePanelReportsLeftAndRightTapsWithTheTouchPoint() {
        CloseView closeView = new CloseView(context);
        final StringBuilder got = new StringBuilder();
        closeView.setActionClickListener(new ActionClickListener() {
            @Override public void onLeftClick(CoordinateInfo info, Constants.TriggerAction action) {
                got.append("left ").append(info.getX()).append(',').append(info.getY()).append(' ').append(action).append(';');
            }
            @Override public void onRightClick(CoordinateInfo info, Constants.TriggerAction action) {
                got.append("right ").append(info.getX()).append(';');
            }
        });
        // The panel goes into an activity and is laid out, so its children have real positions to
        // tap.
        Activity front = Robolectric.setupActivity(Activity.class);
        front.setContentView(closeView);
        ShadowLooper.idleMainLooper();
        List<View> actions = new ArrayList<>();
        collectClickable(closeView, actions);
        assertEquals(2, actions.size());
        // a tap on each button, which takes the touch itself, reports the point in the panel where it was released
        StringBuilder want = new StringBuilder();
        // The first button in tree order is expected to be the left one, since the expected text
        // assumes that order.
        for (View action : actions) {
            // Panel coordinates are the row's offset plus the button's offset plus 12 and 4. For
            // example, a button at 20,5 in a row at 0,100 is tapped at 32,109.
            int x = ((View) action.getParent()).getLeft() + action.getLeft() + 12;
            int y = ((View) action.getParent()).getTop() + action.getTop() + 4;
            long t = SystemClock.uptimeMillis();
            // The events go to the panel, not the button, so the panel must pass them down. A down
            // and an up at the same point, 10 ms apart, make a tap.
            closeView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            closeView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
            ShadowLooper.idleMainLooper();
            // A left tap reports x, y and the trigger action CLICK; for a right tap only x is
            // checked.
            want.append(want.length() == 0 ? "left " + x + "," + y + " CLICK;" : "right " + x + ";");
        }
        assertEquals(want.toString(), got.toString());
    }

    @Test
    public void lightComponentsBridgeForwardsPageCallsWithTheWebViewAsClickedView() {
        LightComponentsWebView webView = new LightComponentsWebView(context);
        final StringBuilder got = new StringBuilder();
        final Analysis[] clicked = new Analysis[1];
        LightComponentsJSInter bridge = new LightComponentsJSInter(context, webView, new LightComponentsListener() {
            @Override public void onClose() { got.append("close;"); }
            @Override public void commonClick(int index, Analysis analysis) { got.append("click ").append(index).append(';'); clicked[0] = analysis; }
            @Override public void onLoadFinish() { got.append("loaded;"); }
        });
        // The calls are made in this order and must come back to the listener in the same order.
        bridge.onLoadFinish();
        bridge.commonClick(2);
        bridge.onClose();
        assertEquals("loaded;click 2;close;", got.toString());
        // The analysis passed with the click carries the web view itself as its native view.
        assertSame(webView, clicked[0].nativeView);
    }
}
