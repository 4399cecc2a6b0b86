/*
 * A DeployHotView for banners that overrides onClick to hand the click to a widget-click listener.
 * The Analysis is built from touch coordinates the superclass holds. Unlike the round image and
 * gif variants, it passes true as the fifth defaultInit argument. Each constructor calls the
 * matching superclass constructor instead of chaining.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.DeployHotView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BannerBtnDeployHotView extends DeployHotView implements S2View {
    private String labelText;
    private String extraText;
    private String tagText;



    public BannerBtnDeployHotView(Context context) {
        super(context);
        this.labelText = StringDecoder.decode(new byte[]{7}, 54);
        this.extraText = StringDecoder.decode(new byte[]{81}, 101);
        this.tagText = StringDecoder2.decode(new byte[]{}, 116);
    }

    @Override
    public void onClick(View v) {
        // Serves as the fallback when the chain throws an Exception; other Throwables still
        // propagate, unlike the Throwable catch in BannerBtnAdInstallView.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Exception ignore) {

        }
        // When no listener is set, the click is dropped after the Analysis has already been built.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.labelText = StringDecoder2.decode(new byte[]{}, 194);
        this.extraText = StringDecoder2.decode(new byte[]{}, 218);
        this.tagText = StringDecoder.decode(new byte[]{6}, 51);
    }

    /**
     * Full constructor; defStyleAttr is forwarded unchanged to DeployHotView.
     */
    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.labelText = StringDecoder.decode(new byte[]{-39}, 232);
        this.extraText = StringDecoder.decode(new byte[]{-73}, 131);
        this.tagText = StringDecoder.decode(new byte[]{77}, 120);
    }
}
