package com.vivo.unionsdk.open;

/** Result of a pass-through command. */
public interface VivoCallback {
    void onCallbackResult(String apiType, String result, String data);
}
