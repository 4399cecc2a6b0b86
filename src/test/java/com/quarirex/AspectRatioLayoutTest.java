/*
 * Checks that AspectRatioLayout derives its free side from the fixed side and the ratio. In
 * vertical orientation the height follows the width, and in horizontal orientation the width
 * follows the height.
 */
package com.quarirex;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioLayoutTest {

    @Test
    public void oneSideFollowsTheOtherByTheRatio() {
        AspectRatioLayout layout = new AspectRatioLayout(RuntimeEnvironment.getApplication());
        layout.setRatio(2f);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The width is fixed at 400 and the height may grow to 1000, so with a ratio of 2 the
        // height comes out as 400 / 2 = 200.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(200, layout.getMeasuredHeight());

        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Now the height is fixed at 300 and the width is only bounded, so the width comes out as
        // 300 * 2 = 600.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(600, layout.getMeasuredWidth());
    }
}
