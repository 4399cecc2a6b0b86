/*
 * A RelativeLayout tagged with S8View whose constructors all lead to the three-argument super
 * constructor. Building it in code with only a Context therefore matches inflating it with no
 * attributes and default style 0.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdRelativeLayout extends RelativeLayout implements S8View {
    private String primaryText = StringDecoder2.decode(new byte[]{}, 195);
    private String secondaryText = StringDecoder.decode(new byte[]{7}, 52);
    private String tertiaryText = StringDecoder2.decode(new byte[]{}, 24);

    public AdRelativeLayout(Context context) {
        this(context, null);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
