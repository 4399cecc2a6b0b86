/*
 * A vertical panel with a bold title, a description and a row of two equal-width text actions.
 * Tapping either action reports the last touch-up position to an ActionClickListener, as a left or
 * right click with a CLICK trigger. dispatchTouchEvent sees every touch on the panel before its
 * children do and records the position of each up event. Because of this, the action handlers read
 * the coordinates of the tap that fired them. The panel only reports; it does not hide itself
 * after a click.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.util.DensityUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class CloseView extends LinearLayout {
    /**
     * Set by setActionClickListener. While it is null, both actions ignore taps.
     */
    private ActionClickListener actionClickListener;
    private static final String TITLE = null;
    private static final String DESC = null;
    private static final String ACTION_LEFT = null;
    private static final String ACTION_RIGHT = null;
    private TextView tvTitle, tvDesc, tvLeft, tvRight;

    public CloseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 60 / 3 is integer division, giving 20 dp of padding on every side.
        int padding = DensityUtils.dip2px(context, (float) (60 / 3));
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // title
        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setText(StringDecoder.decode(new byte[]{}, 128));
        tvTitle.setGravity(Gravity.CENTER);
        // Full width with centred text, so the title stays centred across the panel.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(tvTitle, layoutParams);

        // desc
        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33F);
        tvDesc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 18)));
        tvDesc.setText(StringDecoder.decode(new byte[]{}, 30));
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(context, 13.33F);
        addView(tvDesc, layoutParams);

        // Horizontal row holding the left and right actions.
        LinearLayout exceptional = new LinearLayout(context);
        exceptional.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top margin goes on the row, through the params passed when the row is added at the
        // end of the constructor.
        layoutParams.topMargin = DensityUtils.dip2px(context, 34.67F);
        tvLeft = new TextView(context);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67F);
        tvLeft.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 232)));
        tvLeft.setText(StringDecoder.decode(new byte[]{}, 24));
        tvLeft.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Both actions get weight 1, so the row is split evenly between them.
        params.weight = 1;
        exceptional.addView(tvLeft, params);
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionClickListener != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(
                            mRawX,
                            mRawY,
                            mX,
                            mY);
                    // Reports only the tap position and a CLICK trigger; what the left action
                    // means is decided by the listener.
                    actionClickListener.onLeftClick(coordinateInfo, Constants.TriggerAction.CLICK);
                }
            }
        });
        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67F);
        tvRight.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 89)));
        tvRight.setText(StringDecoder2.decode(new byte[]{}, 106));
        tvRight.setGravity(Gravity.CENTER);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        exceptional.addView(tvRight, params);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionClickListener != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(
                            mRawX,
                            mRawY,
                            mX,
                            mY);
                    // Same report as the left action, but sent through onRightClick.
                    actionClickListener.onRightClick(coordinateInfo, Constants.TriggerAction.CLICK);
                }
            }
        });
        addView(exceptional, layoutParams);
    }

    /**
     * Written in dispatchTouchEvent and read by both click handlers. They hold zero until the
     * first touch-up.
     */
    private int mX, mY;
    private int mRawX, mRawY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stored before the event reaches any child, so the click that follows this up event reads
        // fresh values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mX = (int) event.getX();
            mY = (int) event.getY();
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
        }
        // Recording does not change how the touch is delivered or handled.
        return super.dispatchTouchEvent(event);
    }

    public void setActionClickListener(ActionClickListener listener) {
        actionClickListener = listener;
    }
}
