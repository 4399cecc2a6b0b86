/*
 * Checks that a click on the rounded video frame passes the listener the x and y of the touch that
 * came before it; the frame is laid out 200 by 100 so that the point (30, 40) lies inside it.
 */
package com.vivo.mobilead.unified.base.view.area;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoundCornerClickTest {
    @Test
    public void aTapOnTheRoundedVideoFrameReportsWhereItWasTouched() {
        VideoRoundCornerView frame = new VideoRoundCornerView(RuntimeEnvironment.getApplication());
        frame.layout(0, 0, 200, 100);
        // A one-element array lets the anonymous listener store the Analysis it receives for the
        // assertions below.
        final Analysis[] got = new Analysis[1];
        frame.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override public void onClick(View view, Analysis analysis) {
                got[0] = analysis;
            }
        });
        long now = SystemClock.uptimeMillis();
        // The down and up at (30, 40) are dispatched before performClick, so the frame has already
        // seen the touch point when the click fires.
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 40, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 30, 40, 0));
        frame.performClick();
        assertEquals(30, got[0].x);
        assertEquals(40, got[0].y);
    }
}
