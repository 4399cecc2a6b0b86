/*
 * Reports a click on this banner root view to its registered widget listener, together with the
 * last touch coordinates the superclass keeps and a reference to the clicked view.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BannerRelativeRootView extends RelativeRootView implements S1View {

    public BannerRelativeRootView(Context context) {
        super(context);
    }

    private String titleText = StringDecoder.decode(new byte[]{101}, 84);
    private String subtitleText = StringDecoder.decode(new byte[]{-11}, 199);
    private String actionText = StringDecoder2.decode(new byte[]{}, 168);

    @Override
    public void onClick(View v) {
        // The coordinate fields are inherited from RelativeRootView; the fifth argument is false
        // here, while the Btn views pass true in the same position.
        Analysis analysis =
                Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                        .setNative(v);
        // Reading the field once into a local means the null check and the call use the same
        // listener reference.
        OnADWidgetItemClickListener listener = this.mOnADWidgetClickListener;
        if (listener != null) {
            listener.onClick(v, analysis);
        }
    }
}
