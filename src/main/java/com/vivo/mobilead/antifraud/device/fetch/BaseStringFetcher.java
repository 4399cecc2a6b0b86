/*
 * Base of the per-maker device id readers: a subclass overrides queryValue or getDeviceId, and the
 * timed getDeviceId runs that lookup on a shared pool so a slow one cannot hold the caller past
 * the timeout.
 */
package com.vivo.mobilead.antifraud.device.fetch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Reads one maker's device id; getDeviceId(timeout) gives up after the timeout and answers "". */
public abstract class BaseStringFetcher {

    /**
     * One cached pool serves all fetchers; idle threads are reused and new ones made as needed.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public String getDeviceId() {
        return queryValue();
    }

    public String queryValue() {
        // Without an override, every lookup answers an empty string.
        return "";
    }

    public final String getDeviceId(long timeoutMs) {
        Future<String> result = EXECUTOR.submit(() -> getDeviceId());
        try {
            String id = result.get(timeoutMs, TimeUnit.MILLISECONDS);
            // A lookup that returns null is reported as an empty string.
            return id == null ? "" : id;
        } catch (Exception e) {
            // Timeout, interruption or a thrown lookup all end here; cancel(true) interrupts a
            // lookup still running, e.g. a 500 ms limit on a 2 s lookup returns an empty string
            // after 500 ms.
            result.cancel(true);
            return "";
        }
    }
}
