package com.vivo.unionsdk.controller.activity;

/** Told the app's state: 1 created ... 4 foreground, 5 background, 6 no activity, 7 stopped. */
public interface ActivityListener {
    void onStateChanged(int state);
}
