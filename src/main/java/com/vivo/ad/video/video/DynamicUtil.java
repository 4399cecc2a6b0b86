/*
 * Builds drawables and bitmaps in code for ad views. The colour helpers all go through
 * getDynamicDrawable, so each shape parses its colour and converts its dp radius the same way.
 * getRoundCornerImage works in pixels instead and cuts a bitmap through a painted mask.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

/** Backgrounds built in code: rounded colour shapes (radius in dp), pressed states, gradients, rounded bitmaps. */
public class DynamicUtil {

    /** Which corners of an image are rounded. */
    public enum HalfType { ALL, NONE, TOP, BOTTOM }

    public static Drawable getDynamicDrawable(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(ColorUtil.parseColor(color));
        drawable.setCornerRadius(DensityUtils.dp2px(context, radiusDp));
        return drawable;
    }

    public static Drawable createDrawableByColor(Context context, float radiusDp, String color) {
        return getDynamicDrawable(context, radiusDp, color);
    }

    public static Drawable createStateListDrawable(Context context, float radiusDp, String normalColor, String pressedColor) {
        StateListDrawable states = new StateListDrawable();
        // Pressed goes first because StateListDrawable uses the first entry that matches. The
        // empty set matches every state, so in the other order the pressed colour would never
        // show.
        states.addState(new int[]{android.R.attr.state_pressed}, getDynamicDrawable(context, radiusDp, pressedColor));
        states.addState(new int[]{}, getDynamicDrawable(context, radiusDp, normalColor));
        return states;
    }

    /** A top-right to bottom-left gradient of the given colours (one colour fills, none leaves it clear), sized width x height. */
    public static Drawable getGradientTRBLDrawable(Context context, float radiusDp, int[] colors, int width, int height) {
        // Two or more colours form the gradient. With one colour the array is dropped and setColor
        // fills the shape. An empty array runs neither, which leaves the shape clear.
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors.length > 1 ? colors : null);
        if (colors.length == 1) {
            drawable.setColor(colors[0]);
        }
        drawable.setCornerRadius(DensityUtils.dp2px(context, radiusDp));
        drawable.setSize(width, height);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    public static Bitmap getRoundCornerImage(Bitmap source, int radiusPx, HalfType halfType) {
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rounded rect is the mask. For TOP the lower half is then filled square so only the
        // top corners stay round; BOTTOM mirrors that, NONE squares all four corners and ALL adds
        // nothing.
        canvas.drawRoundRect(new RectF(0, 0, w, h), radiusPx, radiusPx, paint);
        if (halfType == HalfType.TOP) {
            canvas.drawRect(0, h / 2f, w, h, paint);
        } else if (halfType == HalfType.BOTTOM) {
            canvas.drawRect(0, 0, w, h / 2f, paint);
        } else if (halfType == HalfType.NONE) {
            canvas.drawRect(0, 0, w, h, paint);
        }
        // SRC_IN keeps source pixels only where the mask is painted, so the cut corners stay
        // transparent in the ARGB_8888 output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return out;
    }
}
