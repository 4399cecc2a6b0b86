/*
 * A FrameLayout tagged with the S14View interface that adds no measuring, layout or drawing of its
 * own. Its three constructors mirror FrameLayout's, and each also fills three private string
 * fields from StringDecoder or StringDecoder2 calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AnimationFrameLayout extends FrameLayout implements S14View {
    private String labelText;
    private String valueText;
    private String extraText;



    /**
     * Used when the layout is inflated from XML; attrs are passed straight to FrameLayout.
     */
    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.labelText = StringDecoder2.decode(new byte[]{}, 243);
        this.valueText = StringDecoder.decode(new byte[]{44}, 31);
        this.extraText = StringDecoder2.decode(new byte[]{}, 77);
    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.labelText = StringDecoder.decode(new byte[]{-15}, 192);
        this.valueText = StringDecoder2.decode(new byte[]{}, 21);
        this.extraText = StringDecoder.decode(new byte[]{-105}, 163);
    }

    /**
     * The constructors do not delegate to one another, so each assigns all three string fields on
     * its own.
     */
    public AnimationFrameLayout(@NonNull Context context) {
        super(context);
        this.labelText = StringDecoder.decode(new byte[]{-43}, 228);
        this.valueText = StringDecoder.decode(new byte[]{82}, 97);
        this.extraText = StringDecoder2.decode(new byte[]{}, 86);
    }
}
