/*
 * Covers two text helpers. AutoSizeTextView holds its drawn text size between its own minimum and
 * maximum. TextLineBuilder appends a JustifiedTextView to a LinearLayout for the text it is given.
 * Each view is measured, laid out and drawn onto an off-screen bitmap, so the sizing code runs as
 * it would on a device.
 */
package app.ui.autotext;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.zendevex.JustifiedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextViewsTest {

    /**
     * The width is fixed exactly, while the height may grow up to 200, which matches the 200-pixel
     * canvas.
     */
    private static void drawAt(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, width, view.getMeasuredHeight());
        view.draw(new Canvas(Bitmap.createBitmap(width, 200, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void autoSizeKeepsTheTextSizeBetweenItsMinimumAndMaximum() {
        AutoSizeTextView view = new AutoSizeTextView(RuntimeEnvironment.getApplication());
        view.setText("title");
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        drawAt(view, 300);
        // A 40-pixel request ends up at the maximum after drawing, and the 2-pixel one below rises
        // to the minimum, so both ends of the range are checked.
        assertEquals(view.getmMaxTextSize(), view.getTextSize(), 0.01);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2);
        drawAt(view, 300);
        assertEquals(view.getmMinTextSize(), view.getTextSize(), 0.01);
    }

    @Test
    public void eachLineBecomesAJustifiedTextView() {
        LinearLayout wrapper = new LinearLayout(RuntimeEnvironment.getApplication());
        TextLineBuilder.appendLines("one paragraph of terms", wrapper);
        assertEquals(1, wrapper.getChildCount());
        JustifiedTextView line = (JustifiedTextView) wrapper.getChildAt(0);
        assertEquals("one paragraph of terms", line.getText().toString());
        drawAt(line, 120);
        // A null text still adds a line, so the layout ends up with two children.
        TextLineBuilder.appendLines(null, wrapper); // no text: an empty line, as for an empty text
        assertEquals(2, wrapper.getChildCount());
    }
}
