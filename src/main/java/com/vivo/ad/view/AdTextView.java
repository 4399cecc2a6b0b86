/*
 * A TextView that keeps the point where each touch began, in raw screen and local coordinates,
 * taken in dispatchTouchEvent on ACTION_DOWN before the event goes on. A click fires later, on
 * release, so the point is set by then. The base onClick is empty and is where a subclass reads
 * the point and calls mOnAdWidgetClickListener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/** A text view that hands its clicks, with the touch point, to an OnADWidgetItemClickListener. */
public class AdTextView extends TextView implements View.OnClickListener {
    protected int mRawX, mRawY, mX, mY;
    protected OnADWidgetItemClickListener mOnAdWidgetClickListener;

    public AdTextView(Context context) {
        super(context);
    }

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnAdWidgetClickListener = listener;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down event is saved; moves and the release leave the point as it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }
}
