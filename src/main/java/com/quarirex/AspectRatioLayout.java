/*
 * A FrameLayout that makes one of its dimensions follow the other through a width-to-height ratio,
 * set from XML attributes or in code. onMeasure replaces one measure spec with an EXACTLY spec
 * before delegating to FrameLayout, so children are measured inside the adjusted box. With a zero
 * ratio, or an orientation other than horizontal or vertical, measurement is left to FrameLayout
 * unchanged.
 */
package com.quarirex;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.yh.zjgwjh.vivo.R;

public class AspectRatioLayout extends FrameLayout {
    /**
     * Width divided by height. A value of 0 means no constraint, and it also keeps the vertical
     * branch from dividing by zero.
     */
    private float ratio = 0f;
    /**
     * The value -1 matches neither LinearLayout constant, so layouts built without attributes
     * measure normally until setOrientation is called.
     */
    private int orientation = -1;

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The delegated constructor runs first, so these reads overwrite the field defaults.
        // TypedArray indices 0 and 1 follow the order of the attribute array.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.shf, R.attr.azl});
        ratio = ta.getFloat(0, 0f);
        // A missing attribute falls back to horizontal here, unlike the -1 that the other
        // constructors leave in place.
        orientation = ta.getInt(1, LinearLayout.HORIZONTAL);
        // Returns the TypedArray to the pool, so it must come after the last read.
        ta.recycle();
    }

    public AspectRatioLayout(Context context) {
        super(context);
    }

    public AspectRatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Mode 0 derives an exact width from the height, mode 1 an exact height from the width.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == LinearLayout.HORIZONTAL) {
            // Holds the size of the height spec. With height 400 and ratio 1.5, the width becomes
            // exactly 600. The cast truncates, so a height of 401 gives 601.5, which becomes 601.
            int width = MeasureSpec.getSize(heightMeasureSpec);
            if (ratio != 0f) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
            }
        } else if (orientation == LinearLayout.VERTICAL) {
            // Holds the size of the width spec. With width 600 and ratio 1.5, the height becomes
            // exactly 400. Only this spec is replaced; the width spec keeps its original mode.
            int height = MeasureSpec.getSize(widthMeasureSpec);
            if (ratio != 0f) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height / ratio), MeasureSpec.EXACTLY);
            }
        }
        // Runs with the rewritten spec, so FrameLayout and its children see the derived exact
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The ratio is not followed by requestLayout, so a new value takes effect at the next measure
     * pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Expects LinearLayout.HORIZONTAL or LinearLayout.VERTICAL. Any other value turns the
     * adjustment off.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public float getRatio() {
        return ratio;
    }
}
