/*
 * A RelativeLayout that clips its children to rounded corners and turns a click on itself into an
 * ad click. onTouchEvent saves the coordinates of each touch release, and the click that this
 * release triggers passes them in an Analysis to the widget listener. dispatchDraw clips the
 * children's drawing to an 8 dp rounded rectangle.
 */
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/** Container with rounded corners that reports a click with the coordinates of the last touch. */
public class RoundCornerView extends RelativeLayout implements View.OnClickListener {
    /**
     * Last ACTION_UP coordinates, protected so subclasses can read them; zero until the first
     * release.
     */
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;
    protected OnADWidgetItemClickListener onADWidgetClickListener;
    private final Path clip = new Path();

    public RoundCornerView(Context context) {
        this(context, null);
    }

    public RoundCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view is its own click listener, which also makes it clickable from construction.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.onADWidgetClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (onADWidgetClickListener != null) {
            onADWidgetClickListener.onClick(view, Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are stored before super handles the release, because super starts the click
        // that reads them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 8 dp in pixels, 24 px at density 3; it is recomputed on each draw, so the clip follows
        // size changes.
        float radius = 8 * getResources().getDisplayMetrics().density;
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        // Only children are clipped: the view's own background is drawn before dispatchDraw and
        // keeps square corners.
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
