// Stand-in for the template engine's event (a repackaged VirtualView, not served): the template view that was touched, where, and its container.
package com.vivo.advv.vaf.virtualview.event;

import android.view.MotionEvent;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

public class EventData {
    public ViewBase mVB;
    public IContainer mContainer;
    public View mView;
    public int rawX;
    public int rawY;
    public int x;
    public int y;

    public EventData(ViewBase vb, IContainer container, View view, MotionEvent event) {
        mVB = vb;
        mContainer = container;
        mView = view;
        rawX = (int) event.getRawX();
        rawY = (int) event.getRawY();
        x = (int) event.getX();
        y = (int) event.getY();
    }
}
