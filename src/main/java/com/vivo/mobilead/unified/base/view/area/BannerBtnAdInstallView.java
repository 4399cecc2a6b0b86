/*
 * An install button for banners that, when clicked with a listener attached, first calls
 * addDownload with the current ad data. It then sends the listener an Analysis that describes the
 * button click. The listener, the ad data and the touch coordinates are inherited from
 * AdInstallView. Every constructor funnels into the three-argument one.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BannerBtnAdInstallView extends AdInstallView implements S2View {
    private String labelText;
    private String extraText;
    private String tagText;

    @Override
    public void onClick(View v) {
        // Without a listener, neither addDownload nor the report happens, so the click does
        // nothing here.
        if (null != mListener) {
            addDownload(mAdItemData);
            Analysis analysis = new Analysis();
            try {
                // Passes a true flag, button click area 1, and fixed angle and speed values of -1.
                // Any Throwable leaves the default Analysis in place, and the listener still gets
                // it.
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setBtnClickArea(1).setAngle(-1).setSpeed(-1).setArea(NativeManager.from().getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
            } catch (Throwable ignored) {

            }
            mListener.onClick(v, analysis);
        }
    }

    public BannerBtnAdInstallView(Context context) {
        // Delegates with null attrs and then, through the next constructor, defStyleAttr 0, so
        // every path ends in the three-argument constructor.
        this(context, null);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.labelText = StringDecoder.decode(new byte[]{-18}, 223);
        this.extraText = StringDecoder2.decode(new byte[]{}, 29);
        this.tagText = StringDecoder2.decode(new byte[]{}, 11);
    }
}
