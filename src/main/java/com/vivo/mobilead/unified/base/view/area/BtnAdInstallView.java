/*
 * Handles the install button's click. It first hands the current ad data to addDownload and then
 * reports the click as an Analysis to the listener that AdInstallView holds. mListener,
 * mAdItemData and the coordinate fields are all inherited. Both steps run only when a listener is
 * set, so a click with no listener neither starts addDownload nor builds a record.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BtnAdInstallView extends AdInstallView implements S9View {
    public BtnAdInstallView(Context context) {
        super(context);
        subtitleText = StringDecoder2.decode(new byte[]{}, 5);
        actionText = StringDecoder2.decode(new byte[]{}, 56);
        extraText = StringDecoder2.decode(new byte[]{}, 111);
    }

    private String subtitleText;
    private String actionText;
    private String extraText;

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Runs before the Analysis is built and outside the try block below. If addDownload
            // throws, the exception propagates and the listener is not called for this click.
            addDownload(mAdItemData);
            Analysis analysis = new Analysis();
            // Same record as the other button views: the flag argument is true, speed and angle
            // are -1.0, and store and area details come from NativeManager.
            try {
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
            mListener.onClick(v, analysis);
        }
    }

    /**
     * XML inflation constructor; the attributes go straight to AdInstallView.
     */
    public BtnAdInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleText = StringDecoder.decode(new byte[]{97}, 83);
        actionText = StringDecoder.decode(new byte[]{-107}, 161);
        extraText = StringDecoder2.decode(new byte[]{}, 249);
    }

    /**
     * Style-aware constructor; it forwards defStyleAttr to AdInstallView unchanged.
     */
    public BtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitleText = StringDecoder2.decode(new byte[]{}, 23);
        actionText = StringDecoder.decode(new byte[]{-79}, 133);
        extraText = StringDecoder2.decode(new byte[]{}, 36);
    }
}
