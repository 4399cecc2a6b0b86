/*
 * Reports a click on this ad text view to the listener that AdTextView holds. The Analysis is
 * built field by field from the stored coordinates and the clicked view. It marks the event as a
 * button click and sets no area or store details, so nothing here can throw and no fallback record
 * is needed.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.AdTextView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BtnAdTextView extends AdTextView implements S9View {

    public BtnAdTextView(Context context) {
        super(context);
        subtitleText = StringDecoder2.decode(new byte[]{}, 5);
        actionText = StringDecoder.decode(new byte[]{-116}, 184);
        extraText = StringDecoder.decode(new byte[]{16}, 37);
    }

    private String subtitleText;
    private String actionText;
    private String extraText;

    @Override
    public void onClick(View v) {
        // Sets each field explicitly instead of calling Analysis.defaultInit. setBtnClick(true)
        // matches the true flag the other button views pass to defaultInit.
        Analysis analysis =
                new Analysis()
                        .setRawX(mRawX)
                        .setRawY(mRawY)
                        .setX(mX)
                        .setY(mY)
                        .setBtnClick(true)
                        .setTriggerAction(Constants.TriggerAction.CLICK)
                        .setNative(v);
        // The listener field is spelled mOnAdWidgetClickListener in AdTextView. Copying it into a
        // local keeps the null check and the call on the same reference.
        OnADWidgetItemClickListener listener = this.mOnAdWidgetClickListener;
        if (listener != null) {
            listener.onClick(v, analysis);
        }
    }

    /**
     * Inflation constructor used for views declared in a layout file.
     */
    public BtnAdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleText = StringDecoder2.decode(new byte[]{}, 159);
        actionText = StringDecoder2.decode(new byte[]{}, 80);
        extraText = StringDecoder.decode(new byte[]{-23}, 220);
    }

    /**
     * Constructor with a default style; all three arguments pass to AdTextView.
     */
    public BtnAdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitleText = StringDecoder2.decode(new byte[]{}, 228);
        actionText = StringDecoder.decode(new byte[]{15}, 59);
        extraText = StringDecoder2.decode(new byte[]{}, 12);
    }
}
