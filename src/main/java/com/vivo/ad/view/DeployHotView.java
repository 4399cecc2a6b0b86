/*
 * A plain View that marks the tap area of a deployed button. setDataToView sizes it from the ad's
 * button info. dispatchTouchEvent saves the down point in screen and view coordinates so that a
 * subclass's onClick, empty here, can pass it with the click to mOnADWidgetClickListener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

/** The clickable hot area of a deployed button, sized by the ad's DeployBtnInfo; hands its clicks, with the touch point, to an OnADWidgetItemClickListener. */
public class DeployHotView extends View implements View.OnClickListener {
    protected int mRawX, mRawY, mX, mY;
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;

    public DeployHotView(Context context) {
        super(context);
    }

    public DeployHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeployHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A null info leaves the current size unchanged. Otherwise new params replace the old ones:
     * the width is getHotAreaWidth's value cast to int, and the height is getHotAreaHeight's dp
     * value turned into pixels.
     */
    public void setDataToView(DeployClickBtnInfo.DeployBtnInfo info) {
        if (info != null) {
            setLayoutParams(new ViewGroup.LayoutParams((int) info.getHotAreaWidth(getContext()),
                    DensityUtils.dp2px(getContext(), info.getHotAreaHeight())));
        }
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
