// Stand-in (stubs/) for the device-id SDK (com.bun.miitmdid): the ids it hands to the registered listener.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();
}
