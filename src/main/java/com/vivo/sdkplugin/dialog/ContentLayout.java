package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.view.View;

/** A dialog view for a notice: in the STANDARD style it has only the right button. */
public class ContentLayout extends DialogLayout {

    public enum Style {
        STANDARD
    }

    public ContentLayout(Context context, Style style) {
        super(context);
        if (style == Style.STANDARD) {
            getLeftButton().setVisibility(View.GONE);
        }
    }
}
