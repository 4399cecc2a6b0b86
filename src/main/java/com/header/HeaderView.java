/*
 * A FrameLayout that builds one centred TextView in its constructor and exposes it, along with
 * setters for the title's text colour and the bar's own background colour.
 */
package com.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A header bar: one centred title on a coloured background. */
public class HeaderView extends FrameLayout {
    private final TextView titleView;

    public HeaderView(Context context) {
        // Passes null attrs so that both constructors build the title.
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // The layout gravity centres the title in the bar, and the TextView's own gravity centres
        // its lines inside it.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }
}
