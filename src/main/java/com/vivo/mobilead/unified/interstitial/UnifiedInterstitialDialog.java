/*
 * Shows an image interstitial by adding nothing to InterstitialDialog: no method is overridden, so
 * layout, clicks and media callbacks all behave as in the parent.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;

import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/** The image interstitial that the wrap shows below Android 11: the same dialog as InterstitialDialog. */
public class UnifiedInterstitialDialog extends InterstitialDialog {

    /**
     * Every argument, including the click listener, media callback and version, is handed straight
     * to InterstitialDialog with no checks here.
     */
    public UnifiedInterstitialDialog(Context context, ADItemData adItemData, NormalAppInfo normalAppInfo, SimpleAdInfo simpleAdInfo,
                                     String sourceAppend, OnADWidgetItemClickListener onADWidgetClickListener, IMediaCallbackImpl mediaCallback, int version) {
        super(context, adItemData, normalAppInfo, simpleAdInfo, sourceAppend, onADWidgetClickListener, mediaCallback, version);
    }
}
