/*
 * Makes the GIF view report clicks as an Analysis built from the coordinates that GifView keeps,
 * with store and area details taken from NativeManager. Like the banner views, it passes false
 * where the button views pass true.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BtnGifView extends GifView implements S9View {
    /**
     * The placeholder argument goes straight to GifView, which decides how it is used.
     */
    public BtnGifView(Context context, int placeholder) {
        super(context, placeholder);
    }

    private String subtitleText = StringDecoder2.decode(new byte[]{}, 184);
    private String actionText = StringDecoder.decode(new byte[]{-67}, 137);
    private String extraText = StringDecoder2.decode(new byte[]{}, 97);

    @Override
    public void onClick(View v) {
        Analysis analysis = new Analysis();
        try {
            // If NativeManager or the builder throws an Exception, the empty Analysis created
            // above is used instead.
            analysis =
                    Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                            .setStoreParam(NativeManager.from().handlerJump(v))
                            .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }

        // The field is read once, so the null check and the call see the same listener.
        OnADWidgetItemClickListener listener = this.mOnADWidgetClickListener;
        if (listener != null) {
            listener.onClick(v, analysis);
        }
    }
}
