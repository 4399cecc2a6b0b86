/*
 * A FrameLayout marked with the S8View interface that adds no behavior beyond three string fields
 * filled at construction. Its three constructors chain down to the three-argument super call, so
 * creating it in code and inflating it from XML end in the same place.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdFrameLayout extends FrameLayout implements S8View {
    private String primaryText = StringDecoder.decode(new byte[]{-28}, 213);
    private String secondaryText = StringDecoder.decode(new byte[]{-19}, 222);
    private String tertiaryText = StringDecoder2.decode(new byte[]{}, 231);
    public AdFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
