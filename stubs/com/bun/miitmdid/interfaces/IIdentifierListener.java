// Stand-in (stubs/) for the device-id SDK (com.bun.miitmdid): the listener that receives the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
