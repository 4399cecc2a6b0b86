/*
 * A RelativeRootView that turns each click into a CLICK Analysis from the base class's mRawX,
 * mRawY, mX and mY values plus setNative data for the clicked view. It passes the result to the
 * widget click listener only when one is registered.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdRelativeRootView extends RelativeRootView implements S8View {
    private String primaryText = StringDecoder2.decode(new byte[]{}, 128);
    private String secondaryText = StringDecoder.decode(new byte[]{-71}, 138);
    private String tertiaryText = StringDecoder.decode(new byte[]{85}, 96);

    public AdRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // There is no try/catch here, so a failure while building the record propagates and the
        // listener is not called for that click.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(v);
        if (null != mOnADWidgetClickListener) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
