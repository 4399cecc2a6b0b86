/*
 * A Button that records where each touch starts, so a click can be reported with its touch point.
 * dispatchTouchEvent saves the screen and view coordinates on ACTION_DOWN, and subclasses override
 * the empty onClick to pass them to mOnADWidgetClickListener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/** A button that hands its clicks, with the touch point, to an OnADWidgetItemClickListener. */
public class ADButton extends Button implements View.OnClickListener {
    protected int mRawX, mRawY, mX, mY;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;

    public ADButton(Context context) {
        super(context);
    }

    public ADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers this view as its own click listener, so View's click handling reaches onClick. A
     * null listener still leaves the button clickable.
     */
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }
}
