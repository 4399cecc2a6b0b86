/*
 * A rounded image that, when clicked, reports the click to a widget-click listener together with
 * an Analysis. The touch coordinates and the listener it reads are not declared here, so they come
 * from the RoundImageView superclass. Its constructors pass a single radius, an attribute set or
 * per-corner radii straight to the superclass.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdRoundImageView extends RoundImageView implements S8View {
    private String labelText;
    private String valueText;
    private String tagText;



    public AdRoundImageView(Context context, int radius) {
        super(context, radius);
        this.labelText = StringDecoder.decode(new byte[]{-29}, 210);
        this.valueText = StringDecoder.decode(new byte[]{78}, 125);
        this.tagText = StringDecoder2.decode(new byte[]{}, 106);
    }

    @Override
    public void onClick(View v) {
        // The default Analysis is kept if building the full one throws, so the listener is still
        // called; any Exception is discarded.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,  Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Exception ignore) {

        }
        // With no listener set, the click is dropped without notice.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    public AdRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.labelText = StringDecoder.decode(new byte[]{96}, 81);
        this.valueText = StringDecoder.decode(new byte[]{-100}, 175);
        this.tagText = StringDecoder.decode(new byte[]{80}, 101);
    }

    /**
     * The per-corner radii array is handed unchanged to RoundImageView.
     */
    public AdRoundImageView(Context context, float[] radii) {
        super(context, radii);
        this.labelText = StringDecoder2.decode(new byte[]{}, 142);
        this.valueText = StringDecoder.decode(new byte[]{39}, 20);
        this.tagText = StringDecoder.decode(new byte[]{-65}, 138);
    }
}
