/*
 * Checks CountdownCircleView on Robolectric's main looper. A 3-second countdown started at once
 * shows the time left and tells its listener once when it starts and once when it ends. A text
 * label set in the layout leaves the view's measured width as it would be without one.
 */
package com.ixletro.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.yh.zjgwjh.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CountdownCircleViewTest {

    @Test
    public void countsDownAndTellsStartAndEnd() {
        CountdownCircleView view = new CountdownCircleView(RuntimeEnvironment.getApplication(), null);
        final StringBuilder seen = new StringBuilder();
        view.setListener(new CountdownCircleView.OnCountdownListener() {
            @Override
            public void onCountdownFinished() {
                seen.append("finished;");
            }

            @Override
            public void onCountdownStarted() {
                seen.append("started;");
            }
        });
        view.setTimeMillis(3000);
        view.startCountdown(0);
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertEquals("1", CountdownCircleView.getText(view));
        assertEquals("started;", seen.toString());
        // Measuring, laying out and drawing at 100 by 100 in mid-countdown runs the drawing code
        // while the timer is still going.
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // Two more seconds carry the countdown past its 3 seconds, so the finish is appended once,
        // after the start.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("started;finished;", seen.toString());
    }

    @Test
    public void aLabelSetInTheLayoutGivesWayToTheTime() {
        CountdownCircleView labelled = new CountdownCircleView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.text, "Skip the ad").build());
        CountdownCircleView plain = new CountdownCircleView(RuntimeEnvironment.getApplication(), null);
        labelled.setTimeMillis(3000);
        plain.setTimeMillis(3000);
        // UNSPECIFIED specs let each view pick its own size; with the same 3-second time, the
        // labelled view must be as wide as the plain one, so the time, not the label, sets the
        // width.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        labelled.measure(unspecified, unspecified);
        plain.measure(unspecified, unspecified);
        assertEquals(plain.getMeasuredWidth(), labelled.getMeasuredWidth());
    }
}
