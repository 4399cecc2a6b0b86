package com.vivo.unionsdk.open;

/** Passed on with the SDK's settings to the client; the game may hand one in. */
public interface InitCallback {

}
