package com.vivo.advv.vaf.virtualview.core;

/** A native Android view that the template engine measures and lays out. */
public interface IView {
    void comLayout(int l, int t, int r, int b);

    int getComMeasuredHeight();

    int getComMeasuredWidth();

    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
