package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/** An ad's root layout that hands its clicks, with the touch point, to an OnADWidgetItemClickListener. */
public class RelativeRootView extends RelativeLayout implements View.OnClickListener {
    protected int mRawX, mRawY, mX, mY;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;

    public RelativeRootView(Context context) {
        super(context);
    }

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
