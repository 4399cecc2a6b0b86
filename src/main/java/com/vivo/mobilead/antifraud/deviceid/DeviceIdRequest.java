package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/** Answers a device id request off the caller's thread, first starting a new fetch if asked to. */
final class DeviceIdRequest implements Runnable {

    private final ServerIdFetcher fetcher;
    private final boolean refresh;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    DeviceIdRequest(ServerIdFetcher fetcher, boolean refresh, VivoAntiFraud.IDeviceIdCallback callback) {
        this.fetcher = fetcher;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (refresh) {
            fetcher.triggerFetch();
        }
        if (callback != null) {
            callback.onResult(fetcher.getServerId());
        }
    }
}
