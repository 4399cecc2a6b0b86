package com.vivo.unionsdk.open;

/** Result of the community entry request. */
public interface VivoCommunityCallback {
    void onCommunityResult(boolean success, String url, String message);
}
