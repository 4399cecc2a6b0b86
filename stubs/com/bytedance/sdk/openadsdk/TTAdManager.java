// Stand-in for the Pangle ad SDK's manager (ad service, not rebuilt).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    String getSDKVersion();

    TTAdNative createAdNative(Context context);

    String getBiddingToken(AdSlot adSlot);
}
