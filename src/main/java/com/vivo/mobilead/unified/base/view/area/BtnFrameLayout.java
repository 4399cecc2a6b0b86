/*
 * A plain FrameLayout that carries the S9View marker and has no click handling of its own, so any
 * clicks on it are handled by whatever listener is attached elsewhere.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Adds no layout behaviour to FrameLayout; measuring and drawing are the platform defaults.
 */
public class BtnFrameLayout extends FrameLayout implements S9View {
    public BtnFrameLayout(@NonNull Context context) {
        super(context);
        subtitleText = StringDecoder2.decode(new byte[]{}, 170);
        actionText = StringDecoder2.decode(new byte[]{}, 235);
        extraText = StringDecoder2.decode(new byte[]{}, 154);
    }

    private String subtitleText;
    private String actionText;
    private String extraText;

    /**
     * Inflation constructor; the XML attributes pass to FrameLayout unchanged.
     */
    public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        subtitleText = StringDecoder2.decode(new byte[]{}, 102);
        actionText = StringDecoder.decode(new byte[]{-74}, 130);
        extraText = StringDecoder.decode(new byte[]{109}, 88);
    }

    /**
     * Style-aware constructor; defStyleAttr goes to FrameLayout, which applies it when the
     * attributes are read.
     */
    public BtnFrameLayout(
            @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitleText = StringDecoder2.decode(new byte[]{}, 177);
        actionText = StringDecoder.decode(new byte[]{79}, 123);
        extraText = StringDecoder.decode(new byte[]{-2}, 203);
    }
}
