// Stand-in for the template engine (a repackaged VirtualView, not served): a native view it measures and lays out.
package com.vivo.advv.vaf.virtualview.core;

public interface IView {
    void comLayout(int l, int t, int r, int b);

    int getComMeasuredHeight();

    int getComMeasuredWidth();

    void measureComponent(int widthMeasureSpec, int heightMeasureSpec);

    void onComLayout(boolean changed, int l, int t, int r, int b);

    void onComMeasure(int widthMeasureSpec, int heightMeasureSpec);
}
