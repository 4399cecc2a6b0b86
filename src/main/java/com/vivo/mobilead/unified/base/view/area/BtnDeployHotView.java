/*
 * Makes the deploy hot view report clicks as an Analysis. The coordinates come from fields
 * DeployHotView keeps, and the store and area details come from NativeManager. All constructors
 * funnel into the three-argument one, so instance setup runs exactly once per object.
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
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BtnDeployHotView extends DeployHotView implements S9View {

    public BtnDeployHotView(Context context) {
        // Passes null attributes down the chain, so the one-argument form ends at super(context,
        // null, 0).
        this(context, null);
    }

    public BtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        // A default style attribute of 0 means no theme style is applied.
        this(context, attrs, 0);
    }

    /**
     * Field initializers run right after this super call and never in the delegating constructors,
     * so each instance runs them once whichever constructor is used.
     */
    public BtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private String subtitleText = StringDecoder.decode(new byte[]{12}, 62);
    private String actionText = StringDecoder2.decode(new byte[]{}, 19);
    private String extraText = StringDecoder.decode(new byte[]{78}, 123);

    @Override
    public void onClick(View v) {
        Analysis analysis = new Analysis();
        // Only Exception is caught here; an Error thrown while building the record propagates and
        // skips the listener call.
        try {
            analysis =
                    Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                            .setStoreParam(NativeManager.from().handlerJump(v))
                            .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }
        // If no listener is set, the record built above is discarded.
        OnADWidgetItemClickListener listener = this.mOnADWidgetClickListener;
        if (listener != null) {
            listener.onClick(v, analysis);
        }
    }
}
