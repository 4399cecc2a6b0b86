/*
 * A LinearLayout marked with S1View that adds no layout logic of its own. The constructors chain
 * to the three-argument one, which alone calls super and fills three private string fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class BannerLinearLayout extends LinearLayout implements S1View {
    private String labelText;
    private String hintText;
    private String extraText;

    public BannerLinearLayout(Context context) {
        // Code-created views become (context, null, 0), the same as inflation without a style.
        this(context, null);
    }

    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.labelText = StringDecoder.decode(new byte[]{60}, 13);
        this.hintText = StringDecoder.decode(new byte[]{-96}, 146);
        this.extraText = StringDecoder2.decode(new byte[]{}, 39);
    }
}
