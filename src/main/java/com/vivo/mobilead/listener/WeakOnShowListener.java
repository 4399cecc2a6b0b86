package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/** Forwards onShow to a listener held weakly, so a dialog does not keep its owner alive. */
public class WeakOnShowListener<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final WeakReference<T> mRef;

    public WeakOnShowListener(T listener) {
        mRef = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        T listener = mRef.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
