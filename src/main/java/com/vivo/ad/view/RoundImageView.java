/*
 * An ImageView that clips its drawing to a rounded rectangle and saves where touches go down, for
 * a subclass's click report. onDraw rebuilds the clip from the current size on each draw, so it
 * follows resizes. With no radii, or while the view is marked as a GIF, it draws unclipped.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/** An image view with rounded corners (one radius, or eight radii as for Path.addRoundRect). */
public class RoundImageView extends ImageView implements View.OnClickListener {

    protected int mRawX, mRawY, mX, mY;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;
    private boolean gif;

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Holds eight values, an x and a y radius for each corner in Path.addRoundRect order; null
     * means square corners.
     */
    private float[] radii;

    public RoundImageView(Context context, int radius) {
        this(context, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public RoundImageView(Context context, float[] radii) {
        super(context);
        this.radii = radii;
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    /** A GIF view clips its own corners (GifView.draw), so this one doesn't. */
    public void setGif(boolean gif) {
        this.gif = gif;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The point is saved in onTouchEvent here, not in dispatchTouchEvent as in the other click
        // views. A subclass that overrides onTouchEvent, like WipeImageView, must therefore save
        // the point itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radii != null && !gif) {
            // The path and the rect are fields reused on every draw, which avoids allocating in
            // onDraw.
            clipPath.reset();
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
