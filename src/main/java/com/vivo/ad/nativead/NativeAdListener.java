package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/** Callbacks of the old native ad API: the ads loaded, the failure, and each ad's show and click. */
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> nativeResponses);

    void onNoAD(AdError adError);

    void onAdShow(NativeResponse nativeResponse);

    void onClick(NativeResponse nativeResponse);
}
