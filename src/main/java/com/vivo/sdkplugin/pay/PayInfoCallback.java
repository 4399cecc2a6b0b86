package com.vivo.sdkplugin.pay;

import com.vivo.unionsdk.open.VivoPayInfo;

/** Receives the order that the service app built for a verification payment (null when it built none). */
public interface PayInfoCallback {
    void onPayInfo(VivoPayInfo payInfo);
}
