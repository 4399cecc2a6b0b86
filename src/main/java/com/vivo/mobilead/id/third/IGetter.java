package com.vivo.mobilead.id.third;

/** Receives the result of DeviceID.getOAID. */
public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
