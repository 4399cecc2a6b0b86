/*
 * A FrameLayout marked with S1View that adds no behaviour beyond FrameLayout. Its constructors
 * chain down to the three-argument one, which also assigns three private string fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BannerFrameLayout extends FrameLayout implements S1View {
    private String labelText;
    private String hintText;
    private String extraText;



    public BannerFrameLayout(@NonNull Context context) {
        // Passes null attrs, then the next constructor adds defStyleAttr 0, which means no default
        // style attribute is applied.
        this(context, null);
    }

    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor calls super, so every construction path sets the fields exactly once.
     */
    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.labelText = StringDecoder2.decode(new byte[]{}, 165);
        this.hintText = StringDecoder.decode(new byte[]{-28}, 214);
        this.extraText = StringDecoder.decode(new byte[]{-52}, 248);
    }
}
