/*
 * A TextView that picks its font size at draw time so the text fits the measured width minus a
 * margin. The size is kept between a minimum and a maximum. onMeasure records the available width.
 * onDraw measures the current text with measureText, scales the size in proportion, clamps it,
 * logs it and applies it in pixels before drawing. The bounds start as dp defaults in initAttrs,
 * can be overridden by XML dimension attributes, and can later be changed through the setters.
 */
package app.ui.autotext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.yh.zjgwjh.vivo.R;

import app.base.impl.transport.log.Logger;

import app.ui.util.DensityUtils2;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * 支持的最小字体大小
     */
    private float minTextSize = 4f;
    /**
     * 支持的最大字体大小
     */
    private float maxTextSize = 10f;
    /**
     * 从测量宽度中减去的边距
     */
    private float margin = 6f;

    /**
     * Written by onMeasure and read by onDraw. It is 0 until the first measure, so any non-empty
     * text then scales down to minTextSize.
     */
    private int availableWidth;

    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttrs(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    /**
     * Replaces the field initializers with 8dp, 14dp and 6dp converted to pixels. When attrs is
     * present, the dimension at array index 2 sets the minimum, index 1 the maximum and index 0
     * the margin. Attributes left unset keep the dp defaults.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        minTextSize = DensityUtils2.dpToPx(
                context, 8
        );
        maxTextSize = DensityUtils2.dpToPx(
                context, 14
        );
        margin = DensityUtils2.dpToPx(
                context, 6
        );
        if (attrs != null) {
            TypedArray t = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.vuj, R.attr.g9q,
                    R.attr.you
            });

            minTextSize = t.getDimension(
                    2, minTextSize
            );
            maxTextSize = t.getDimension(
                    1, maxTextSize
            );
            margin = t.getDimension(
                    0, margin
            );

            // Returns the TypedArray to the framework; it must not be read after this.
            t.recycle();
        }
    }

    /**
     * Adds up per-character widths, rounding each one up, so the total can exceed the paint's own
     * measurement. For example, widths 3.2 and 4.1 give 4 + 5 = 9. Null or empty text gives 0.
     */
    public int measureText(Paint paint, String text) {
        int result = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                result += (int) Math.ceil(widths[j]);
            }
        }
        return result;
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        CharSequence text = getText();
        float size = getTextSize();

        int textWidth = measureText(getPaint(), text.toString());
        int availableWidth = this.availableWidth;
        // 文字超出可用宽度时按比例缩小字号
        if (textWidth > availableWidth) {
            // Scales the size by availableWidth over textWidth. For example, text 200px wide at
            // size 40 with 100px available gives 100 / (200 / 40) = 20. Text that already fits
            // keeps its current size.
            size = availableWidth / (textWidth / size);
        }

        // The minimum is applied before the maximum, so if minTextSize is larger than maxTextSize,
        // the maximum wins.
        if (size < minTextSize) {
            size = minTextSize;
        }

        if (size > maxTextSize) {
            size = maxTextSize;
        }

        String tag = StringDecoder2.decode(new byte[]{}, 185);
        String msg = StringDecoder.decode(new byte[]{}, 106) + size;
        Logger.debug(tag, msg);

        msg = StringDecoder2.decode(new byte[]{}, 168) + maxTextSize;
        tag = StringDecoder2.decode(new byte[]{}, 73);
        Logger.debug(tag, msg);

        // Pixel units match the bounds, which are held in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The margin is subtracted from the spec width and the result truncated. For example, 300
        // - 6.5 gives 293.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    /**
     * The setters only assign fields. The new margin takes effect at the next onMeasure, and the
     * new bounds at the next onDraw.
     */
    public void setmMargin(float newMargin) {
        this.margin = newMargin;
    }

    public void setmMaxTextSize(float newMaxSize) {
        this.maxTextSize = newMaxSize;
    }

    public void setmMinTextSize(float newMinSize) {
        this.minTextSize = newMinSize;
    }

}
