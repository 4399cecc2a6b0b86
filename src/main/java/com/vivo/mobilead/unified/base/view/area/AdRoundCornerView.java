/*
 * A rounded-corner view that remembers where the last touch was released and, on click, packages
 * those coordinates into an Analysis for a registered widget-click listener. onTouchEvent stores
 * the release point in the four coordinate fields, then hands the event to the superclass, whose
 * click handling leads to onClick reading them. onClick builds the Analysis with the CLICK trigger
 * and a false flag. It adds area and store values from NativeManager, then passes the Analysis and
 * the clicked view to the listener set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdRoundCornerView extends RoundCornerView implements android.view.View.OnClickListener , S8View {
    private String labelText;
    private String valueText;
    private String tagText;



    /**
     * Last release position relative to this view (mX, mY) and to the screen (mRawX, mRawY),
     * truncated to int. These stay 0 until the first release, so a click fired without a touch,
     * for example through performClick, reports 0, 0.
     */
    private int mX = 0;
    private int mY = 0;
    private int mRawX = 0;
    private int mRawY = 0;

    public AdRoundCornerView(Context context) {
        super(context);
        this.labelText = StringDecoder.decode(new byte[]{-89}, 150);
        this.valueText = StringDecoder2.decode(new byte[]{}, 137);
        this.tagText = StringDecoder2.decode(new byte[]{}, 81);
        // Registers the view as its own click listener so taps reach onClick below.
        setOnClickListener(this);
    }

    /**
     * Receives each click together with its Analysis; while this is null, clicks are dropped after
     * the Analysis has been built.
     */
    private OnADWidgetItemClickListener mOnADWidgetClickListener;


    @Override
    public void onClick(View view) {
        // Starts from a default Analysis so the listener still gets a non-null object when
        // defaultInit or a NativeManager call throws; the exception is swallowed and nothing from
        // the partial chain is kept.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, false, Constants.TriggerAction.CLICK).setArea(NativeManager.from().getArea(view)).setStoreParam(NativeManager.from().handlerJump(view));
        }
        catch(Exception ignore) {
        }

        if(this.mOnADWidgetClickListener != null) {
            this.mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP. Recording before super.onTouchEvent matters because
        // the click comes from the superclass's handling of the release, so onClick sees this
        // gesture's point; a getX of 40.8 is stored as 40.
        if(event.getAction() == 1) {
            this.mRawX = ((int)event.getRawX());
            this.mRawY = ((int)event.getRawY());
            this.mX = ((int)event.getX());
            this.mY = ((int)event.getY());
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.mOnADWidgetClickListener = listener;
    }

    public AdRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.labelText = StringDecoder2.decode(new byte[]{}, 169);
        this.valueText = StringDecoder2.decode(new byte[]{}, 189);
        this.tagText = StringDecoder2.decode(new byte[]{}, 59);
    }

    public AdRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.labelText = StringDecoder2.decode(new byte[]{}, 105);
        this.valueText = StringDecoder2.decode(new byte[]{}, 45);
        this.tagText = StringDecoder2.decode(new byte[]{}, 156);
    }
}
