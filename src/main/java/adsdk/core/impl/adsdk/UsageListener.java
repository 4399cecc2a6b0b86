package adsdk.core.impl.adsdk;

/** Hands the ad network's app id to its init. */
public interface UsageListener {
    String getAppId();
}
