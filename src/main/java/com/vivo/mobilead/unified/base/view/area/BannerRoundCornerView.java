/*
 * Turns a click on this rounded-corner banner view into an Analysis record for the registered
 * widget listener. onTouchEvent stores the coordinates of each finger lift, and the click itself
 * is dispatched from Android's handling of that same lift, so onClick reads coordinates that are
 * already stored. onClick then adds area and store details that NativeManager derives from the
 * clicked view. The listener must be set through setOnADWidgetClickListener before clicks are
 * reported.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BannerRoundCornerView extends RoundCornerView
        implements View.OnClickListener, S1View {

    /**
     * Touch position relative to this view, stored only on ACTION_UP; it stays 0 until the first
     * lift.
     */
    private int mX = 0;
    private int mY = 0;

    /**
     * Screen-absolute position of the same lift, used as the raw coordinates in the Analysis.
     */
    private int mRawX = 0;
    private int mRawY = 0;

    private OnADWidgetItemClickListener mOnADWidgetClickListener;

    public BannerRoundCornerView(Context context) {
        super(context);
        // The view handles its own clicks, so onClick below runs for every click on it.
        setOnClickListener(this);
    }

    private String titleText = StringDecoder.decode(new byte[]{-75}, 132);
    private String subtitleText = StringDecoder2.decode(new byte[]{}, 40);
    private String actionText = StringDecoder2.decode(new byte[]{}, 33);

    @Override
    public void onClick(View v) {
        // Fallback value: if building the detailed record throws, the listener still gets this
        // empty Analysis.
        Analysis analysis = new Analysis();
        try {
            analysis =
                    Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                            .setArea(NativeManager.from().getArea(v))
                            .setStoreParam(NativeManager.from().handlerJump(v));
        } catch (Exception e) {
        }

        // When no listener is set, the click is recorded and then dropped.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Stored before super.onTouchEvent, which is where Android triggers the click, so
            // onClick sees this lift's values and not the previous one's. For example, a lift at
            // screen point (540, 1200) reaches onClick as rawX 540 and rawY 1200.
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();

            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        // Delegating keeps the platform's normal press and click handling, including the onClick
        // call.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener mOnADWidgetClickListener) {
        this.mOnADWidgetClickListener = mOnADWidgetClickListener;
    }
}
