// Stand-in for the Pangle ad SDK's feed ad (ad service, not rebuilt).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
