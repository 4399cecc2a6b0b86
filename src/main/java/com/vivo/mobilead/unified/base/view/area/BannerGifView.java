/*
 * A GifView for banners whose clicks go to an inherited widget-click listener. The Analysis
 * carries the touch coordinates held by GifView, the CLICK trigger, and area and store values from
 * NativeManager.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import codec.text.bytes.util.support.StringDecoder;

public class BannerGifView extends GifView implements S1View {
    private String labelText = StringDecoder.decode(new byte[]{51}, 2);
    private String hintText = StringDecoder.decode(new byte[]{-16}, 194);
    private String extraText = StringDecoder.decode(new byte[]{-68}, 136);



    /**
     * The imageType value is passed unchanged to GifView.
     */
    public BannerGifView(Context context, int imageType) {
        super(context, imageType);
    }

    @Override
    public void onClick(View v) {
        // Default fallback: any Throwable in the chain, Errors included, is swallowed and this
        // object is sent instead.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Throwable ignored) {
        }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
