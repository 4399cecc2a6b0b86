/*
 * Draws a horizontal bar filled from the left edge to a fraction of the view width. setProgress
 * stores the fraction and recomputes the filled length. onSizeChanged recomputes that length again
 * once the real width is known, so progress set before layout still draws at the right size.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.unified.base.annotation.Nullable;

import codec.text.bytes.util.support.StringDecoder2;

/**
 * 进度条
 * */
public class ProgressBar extends View {
    private Paint paint = new Paint();
    private int width;
    private int height;
    private int progressLength;
    private float progress;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 253)));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn at zero length, which includes the time before the first layout while
        // width is still 0.
        if (progressLength <= 0) return;
        // The line runs at mid-height and its stroke width was set to the view height, so it fills
        // the band from top to bottom.
        canvas.drawLine(0, height / 2, progressLength, height / 2,
                paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        paint.setStrokeWidth(h);
        // Example: a width of 400 px with progress 0.25 gives 100 px. A value above 1 draws past
        // the right edge, and a negative value draws nothing because of the check in onDraw.
        progressLength = (int) (width * progress);
    }

    /**
     * 设置进度
     * */
    public void setProgress(float progress) {
        this.progress = progress;
        progressLength = (int) (width * progress);
        invalidate();
    }
}
