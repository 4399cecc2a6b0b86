/*
 * Keeps per-request objects in one process-wide instance: four concurrent maps from request id to
 * a reward listener, an interstitial listener, a media listener and dynamic info. One side stores
 * them with the put methods and the other reads them with the getters. Entries stay until
 * remove(reqId) clears all four maps for that id.
 */
package com.vivo.mobilead.video;

import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands an ad's listeners (and its dynamic template) from the ad wrap to the video screen that it
 * starts, under the ad's request id; the screen takes them out when it is done.
 */
public class RewardVideoCallbackManager {
    private static final RewardVideoCallbackManager INSTANCE = new RewardVideoCallbackManager();
    private final Map<String, UnifiedVivoRewardVideoAdListener> rewardCallbacks = new ConcurrentHashMap<>();
    private final Map<String, UnifiedVivoInterstitialAdListener> interstitialCallbacks = new ConcurrentHashMap<>();
    private final Map<String, MediaListener> mediaListeners = new ConcurrentHashMap<>();
    private final Map<String, DynamicInfo> dynamicInfos = new ConcurrentHashMap<>();

    public static RewardVideoCallbackManager from() {
        return INSTANCE;
    }

    /**
     * Skips the store when either argument is null, because ConcurrentHashMap throws
     * NullPointerException on null keys and values. A later put with the same id replaces the
     * earlier value.
     */
    private static <T> void put(Map<String, T> map, String reqId, T value) {
        if (reqId != null && value != null) {
            map.put(reqId, value);
        }
    }

    public void putRewardVideoCallBack(String reqId, UnifiedVivoRewardVideoAdListener listener) { put(rewardCallbacks, reqId, listener); }
    public void putInterstitialCallBack(String reqId, UnifiedVivoInterstitialAdListener listener) { put(interstitialCallbacks, reqId, listener); }
    public void putMediaListener(String reqId, MediaListener listener) { put(mediaListeners, reqId, listener); }
    public void putDynamicInfo(String reqId, DynamicInfo info) { put(dynamicInfos, reqId, info); }

    /**
     * The null check matters because ConcurrentHashMap.get throws on a null key; an unknown id
     * simply yields null.
     */
    public UnifiedVivoRewardVideoAdListener getRewardVideoCallBack(String reqId) { return reqId == null ? null : rewardCallbacks.get(reqId); }
    public UnifiedVivoInterstitialAdListener getInterstitialCallBack(String reqId) { return reqId == null ? null : interstitialCallbacks.get(reqId); }
    public MediaListener getMediaListener(String reqId) { return reqId == null ? null : mediaListeners.get(reqId); }
    public DynamicInfo getDynamicInfo(String reqId) { return reqId == null ? null : dynamicInfos.get(reqId); }

    /** Drops everything kept for the request. */
    public void remove(String reqId) {
        // Same guard as the getters, since ConcurrentHashMap.remove(null) would throw.
        if (reqId != null) {
            rewardCallbacks.remove(reqId);
            interstitialCallbacks.remove(reqId);
            mediaListeners.remove(reqId);
            dynamicInfos.remove(reqId);
        }
    }
}
