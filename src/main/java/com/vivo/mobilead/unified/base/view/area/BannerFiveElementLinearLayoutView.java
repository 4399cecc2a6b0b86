/*
 * A FiveElementLinearLayoutView for banners that reports clicks to its inherited widget-click
 * listener. It builds the Analysis with setNative(v) instead of separate area and store-param
 * calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BannerFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S1View {
    /**
     * These field initializers run after the superclass constructor returns and before the
     * constructor body.
     */
    private String labelText = StringDecoder.decode(new byte[]{-41}, 230);
    private String hintText = StringDecoder.decode(new byte[]{-3}, 207);
    private String extraText = StringDecoder2.decode(new byte[]{}, 242);



    public BannerFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // There is no try block here, so an exception from defaultInit or setNative reaches
        // whoever called onClick, and the listener is not called.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(v);
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
