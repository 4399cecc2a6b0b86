/*
 * Makes a button report clicks as a full Analysis to the widget listener that ADButton holds. The
 * coordinates come from fields ADButton keeps. NativeManager adds store and area details for the
 * clicked view. Any failure while building the record falls back to an empty Analysis, so the
 * listener is still notified.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BtnADButton extends ADButton implements S9View {
    public BtnADButton(Context context) {
        super(context);
        subtitleText = StringDecoder2.decode(new byte[]{}, 68);
        actionText = StringDecoder.decode(new byte[]{55}, 3);
        extraText = StringDecoder.decode(new byte[]{28}, 41);
    }

    private String subtitleText;
    private String actionText;
    private String extraText;

    @Override
    public void onClick(View v) {
        // Nothing is built when no listener is set, so a click without a listener costs no
        // NativeManager lookups.
        if (mOnADWidgetClickListener != null) {
            Analysis analysis = new Analysis();
            try {
                // Passes true as the fifth argument, where the banner views pass false. Speed and
                // angle are set to -1.0 because a click has no motion values.
                analysis =
                        Analysis.defaultInit(
                                        mRawX,
                                        mRawY,
                                        mX,
                                        mY,
                                        true,
                                        Constants.TriggerAction.CLICK)
                                .setSpeed(-1.0)
                                .setAngle(-1.0)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
            } catch (Throwable e) {
            }
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    /**
     * Layout-inflation constructor; it forwards the XML attributes to ADButton.
     */
    public BtnADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleText = StringDecoder.decode(new byte[]{16}, 34);
        actionText = StringDecoder2.decode(new byte[]{}, 165);
        extraText = StringDecoder.decode(new byte[]{-125}, 182);
    }

    /**
     * Constructor with a default style attribute, used when the view is created with an explicit
     * style.
     */
    public BtnADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitleText = StringDecoder.decode(new byte[]{-83}, 159);
        actionText = StringDecoder.decode(new byte[]{-108}, 160);
        extraText = StringDecoder2.decode(new byte[]{}, 61);
    }
}
