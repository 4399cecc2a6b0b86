// Stand-in for the Pangle ad SDK's image of an ad (ad service, not rebuilt).
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
