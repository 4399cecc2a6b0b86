/*
 * Sizes the span as the bitmap's width plus a left gap, grows the line's font metrics just enough
 * for the bitmap and its top gap, and draws the bitmap centred in the line, pushed down by the top
 * gap.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Corner-mark image in front of a title: the bitmap takes the span's place, followed by
 * {@code paddingLeft} px of space before the text; {@code paddingTop} px of space above it.
 */
public class CornerMarkImageSpan extends ImageSpan {
    private final int paddingLeft;
    private final int paddingTop;

    public CornerMarkImageSpan(Context context, Bitmap bitmap, int paddingLeft, int paddingTop) {
        super(context, bitmap);
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        int h = d.getBounds().height();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int textHeight = pfm.descent - pfm.ascent;
            // Only the part of bitmap height plus top gap that exceeds the text height is added.
            // For example, h 40, paddingTop 4 and text height 36 give extra 8, split 4 above and 4
            // below. An odd extra of 7 puts 3 above and 4 below, so integer division loses
            // nothing.
            int extra = Math.max(0, h + paddingTop - textHeight);
            fm.ascent = pfm.ascent - extra / 2;
            fm.descent = pfm.descent + (extra - extra / 2);
            fm.top = Math.min(pfm.top, fm.ascent);
            fm.bottom = Math.max(pfm.bottom, fm.descent);
        }
        return d.getBounds().width() + paddingLeft;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // This centres the bitmap plus its top gap in the line box, then moves down by paddingTop.
        // With top 0, bottom 50, h 40 and paddingTop 4: 0 + (50 - 40 - 4) / 2 + 4 = 7.
        int transY = top + (bottom - top - d.getBounds().height() - paddingTop) / 2 + paddingTop;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
