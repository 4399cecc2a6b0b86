/*
 * Converts dp to pixels through TextLineBuilder.dpToPx.
 */
package app.ui.util;

import android.content.Context;

import app.ui.autotext.TextLineBuilder;

public class DensityUtils2 {

    public static int dpToPx(Context context, float dp) {
        return TextLineBuilder.dpToPx(context, dp);
    }
}
