/*
 * Builds a virtual-view template holding a NAnim button and a sibling named "hand", with the NAnim
 * builder registered under its view id. Two touch gestures then go to the button's native view. A
 * listener records click, slide and shake callbacks. A short tap should arrive as a click with its
 * release point, and a long upward drag as a slide.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NAnimTest {
    private final List<String> events = new ArrayList<>();

    /** A slide button (anim type 1) of a template: a tap is a click, a long drag a slide upwards (direction 1). */
    @Test
    public void aTapIsAClickAndALongDragASlide() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext vafContext = new VafContext(activity);
        // Registering the builder is what lets type 8006 in the JSON resolve to a NAnim.
        vafContext.getViewManager().registerBuilder(NAnim.Builder.VIEW_ID, new NAnim.Builder());
        // The type 8006 child is named "anim" so it can be looked up, and its sibling is named
        // "hand".
        ViewBase root = vafContext.getViewManager().getContainer(new JSONObject("{type: 1, children: ["
                + "{type: 8006, attrs: {name: 'anim', '#000211': 1}}, {type: 1, attrs: {name: 'hand'}}]}")).getVirtualView();
        NAnim anim = (NAnim) root.findViewBaseByName("anim");
        anim.setInteractionListener(new DynamicInteractionListener() {
            @Override
            public void onClick(ViewBase view, boolean withAnim, String deeplink, int absLeft, int absTop, int x, int y) {
                events.add("click " + x + "," + y);
            }

            @Override
            public void onSlide(ViewBase view, boolean withAnim, String deeplink, int direction, double distance,
                                int absLeft, int absTop, int x, int y) {
                events.add("slide " + direction);
            }

            @Override
            public void onShake(ViewBase view, ShakeData shakeData, boolean withAnim) {
                events.add("shake");
            }
        });
        // The button gets the "hand" view and an empty ad item before any touch is sent.
        anim.setAnimationRes(new ADItemData(new JSONObject()), root.findViewBaseByName("hand"));

        // A two-pixel move, from 10,10 to 12,12, counts as a tap and reports the release point
        // 12,12.
        touch(anim.getNativeView(), 10, 10, 12, 12);
        // Dragging 180 pixels up, from y 200 to 20, gives a slide with direction 1.
        touch(anim.getNativeView(), 10, 200, 10, 20);
        assertEquals("[click 12,12, slide 1]", events.toString());
    }

    /**
     * Sends down, move and up at 0, 50 and 100 ms; the move and up both land on the end point.
     */
    private static void touch(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
