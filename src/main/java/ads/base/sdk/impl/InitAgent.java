package ads.base.sdk.impl;

import adsdk.core.impl.adsdk.UsageListener;

/** Initialises the ad network with the app id that the listener hands over; loads wait until it did. */
public class InitAgent extends BaseAgent {
    public boolean initialized;
    protected String appId;

    public void load(UsageListener listener, InitCallback2 callback) {
        appId = listener.getAppId();
        initialized = onInit(appId);
    }

    /** The network's init; true when it is ready. */
    protected boolean onInit(String appId) {
        return appId != null && !appId.isEmpty();
    }

    /** Told about the end of the init (the channel waits on {@link #initialized} instead). */
    public interface InitCallback2 {
    }
}
