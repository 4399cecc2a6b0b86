package com.vivo.ad.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/** Rounds a view's corners: opens a layer clipped to the rounded rectangle; the caller restores it after drawing. */
public class RoundViewDelegate {
    private final View view;
    private final RectF rect = new RectF();
    private final Path path = new Path();

    public RoundViewDelegate(View view, Context context) {
        this.view = view;
    }

    public void roundRectSet(int width, int height) {
        rect.set(0, 0, width, height);
    }

    public void canvasSetLayer(Canvas canvas, float[] corners) {
        if (rect.isEmpty()) {
            roundRectSet(view.getWidth(), view.getHeight());
        }
        canvas.saveLayer(rect, null);
        path.reset();
        path.addRoundRect(rect, corners, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
