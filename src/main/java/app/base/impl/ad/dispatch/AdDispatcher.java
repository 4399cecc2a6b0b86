package app.base.impl.ad.dispatch;

import android.content.Context;

import java.util.HashMap;

/** The reporter that the host hands in for the ad reports; null reports nothing. */
public final class AdDispatcher {
    public static DeviceReporter device2;

    private AdDispatcher() {
    }

    public interface DeviceReporter {
        void reportEvent(Context context, String event, HashMap<String, String> params);
    }
}
