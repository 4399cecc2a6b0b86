/*
 * A ClickRelativeLayout that reports each click to the widget click listener as an Analysis. The
 * record is built from the base class's mRawX, mRawY, mX and mY values and then gets jump-store
 * and area data from NativeManager for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdClickRelativeLayout extends ClickRelativeLayout implements S8View {
    private String primaryText = StringDecoder2.decode(new byte[]{}, 126);
    private String secondaryText = StringDecoder.decode(new byte[]{-118}, 185);
    private String tertiaryText = StringDecoder2.decode(new byte[]{}, 62);

    public AdClickRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // This plain Analysis is the fallback. If building the detailed record throws, the
        // exception is swallowed and the listener still runs, with this empty record.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }
        if (null != mOnADWidgetClickListener) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
