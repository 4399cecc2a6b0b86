package com.vivo.ad.nativead;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One loaded native ad of the old API: its material for the game's own view, and the view it is bound to. */
public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    List<String> getImgUrl();

    String getAdMarkUrl();

    /** 0: app not installed, 1: installed, else no app. */
    int getAPPStatus();

    int getMaterialMode();

    void registerView(ViewGroup container, View clickView);

    void registerView(ViewGroup container, View clickView, View mediaView);
}
