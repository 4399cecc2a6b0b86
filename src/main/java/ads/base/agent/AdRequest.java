package ads.base.agent;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import ad.core.base.agent.AdTask;
import ad.base.model.view.NativeAdBean;

/**
 * One ad position that the game can ask for: its parameters (a string map), the request id of
 * the current ask, and the events it reports to the orchestrator ({@link AdController}).
 */
public class AdRequest extends AdTask {
    /** Status values handed to {@link AdController.AdCallback#onStatusChanged}. */
    public static final int UPDATED = 0;
    public static final int SHOWN = 1;
    public static final int CLOSED = 2;

    public enum PlaybackState { STATE_READY, STATE_ACTIVE, STATE_ENDED }

    /** The positions (by name) that a closed request hands on, per state, with their timeout. */
    public static final Map<PlaybackState, Map<String, Integer>> playback = new EnumMap<>(PlaybackState.class);

    private static final SparseArray<AdRequest> asked = new SparseArray<>();
    private static int nextRequestId = 1;

    private final HashMap<String, String> params = new HashMap<>();
    private int requestId = -1;
    private int status = UPDATED;
    private CloseListener closeListener;
    /** The loaded native ad, which the game binds into its views. */
    private NativeAdBean nativeAd;

    public AdRequest(HashMap<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    /** The request whose current ask has this request id, or null. */
    public static synchronized AdRequest findByRequestId(int requestId) {
        return asked.get(requestId);
    }

    public static synchronized void setParam(String position, PlaybackState state, int timeout) {
        if (TextUtils.isEmpty(position)) {
            return;
        }
        Map<String, Integer> positions = playback.get(state);
        if (positions == null) {
            playback.put(state, positions = new HashMap<>());
        }
        positions.put(position, timeout);
    }

    public int getId() {
        return getIntValue("id", -1);
    }

    public int getAdId() {
        return getId();
    }

    public int getRequestId() {
        return requestId;
    }

    public String getType() {
        return text("type");
    }

    public String getSource() {
        return text("source");
    }

    public String getProvider() {
        return text("provider");
    }

    public String getName() {
        return text("name");
    }

    public String getNextAdName() {
        return text("next");
    }

    public int getOpenType() {
        return getIntValue("openType");
    }

    /** The template of a native banner (1-32). */
    public int getAdType() {
        return getIntValue("template");
    }

    public String getGroupKey() {
        return text("group");
    }

    public String getPlacement() {
        return text("placement");
    }

    public String getSlotId() {
        return text("slot");
    }

    public String getLayoutMode() {
        return text("layout");
    }

    public String getKind() {
        return text("kind");
    }

    public String getTitle() {
        return text("title");
    }

    public String getDescription() {
        return text("desc");
    }

    public int getTimeout() {
        return getIntValue("timeout");
    }

    /** Full-screen asks are counted while they open, so that their closing is no return from the background. */
    public boolean isCounted() {
        return "1".equals(params.get("counted"));
    }

    public int getStatus() {
        return status;
    }

    /** The slot code that listeners of closed ads are matched by: the position id. */
    public int getStatusCode() {
        return getId();
    }

    public boolean matchesKey(String slotKey) {
        return slotKey != null && (slotKey.equals(getName()) || slotKey.equals(getSlotId()));
    }

    public String getExtra(String key) {
        return params.get(key);
    }

    public String getParam(String key) {
        return getExtra(key);
    }

    public String getConfigValue(String key) {
        return getExtra(key);
    }

    public String load(String key) {
        return getExtra(key);
    }

    public int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    private int getIntValue(String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private String text(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public void putExtra(String key, String value) {
        params.put(key, value);
    }

    public void putConfig(String key, String value) {
        putExtra(key, value);
    }

    public void update(AdRequest other) {
        if (other != null && other != this) {
            params.putAll(other.params);
        }
    }

    /** A new ask of this position: it gets a new request id. */
    public void markProcessed() {
        synchronized (AdRequest.class) {
            if (requestId != -1) {
                asked.remove(requestId);
            }
            requestId = nextRequestId++;
            asked.put(requestId, this);
        }
        status = UPDATED;
    }

    public void onShown() {
        status = SHOWN;
        AdController controller = AdController.obtainInstance();
        controller.onAdShown(this);
        controller.onAdStatusChanged(this);
        controller.dispatchOpened(this);
    }

    public void onClick() {
        AdController.obtainInstance().onAdClicked(this);
    }

    public void fail(String code, String message) {
        AdController.obtainInstance().dispatchOpenFailed(this, new JsonPayload(code, message));
    }

    public void error(String code, String message) {
        fail(code, message);
    }

    /** What an ad network's agent keeps of this request: the request itself. */
    public Object getData() {
        return this;
    }

    public String getSessionId() {
        return String.valueOf(requestId);
    }

    public void reportError(String code, String message) {
        fail(code, message);
    }

    public void reportError(String code, String message, String detail, String extra) {
        fail(code, message + detail + extra);
    }

    public void load(String code, String message, String detail, String extra) {
        reportError(code, message, detail, extra);
    }

    /** The position may be asked for again. */
    public void refresh() {
        status = UPDATED;
        AdController.obtainInstance().notifyStatusChanged(this);
    }

    /** The ad of this ask is gone. */
    public void release() {
        if (closeListener != null) {
            closeListener.onClose();
        }
        status = CLOSED;
        AdController controller = AdController.obtainInstance();
        controller.onAdStatusChanged(this);
        controller.dispatchClosed(getStatusCode(), getName(), this);
    }

    @Override
    public String toString() {
        return "AdRequest" + params + " #" + requestId;
    }

    // The calls of the vivo ad front (ad.nativeview, the splash front): its names for the events above.
    public String getPositionId() { return text("pos"); }
    public String getCodeId() { return getPositionId(); }
    public String getAppId() { return text("appId"); }
    public String getText(String key) { return text(key); }
    public String getAdConfig(String key) { return getExtra(key); }
    public void putParam(String key, String value) { putExtra(key, value); }
    /** The load's result to the game's slots: no payload, no error. */
    public void onReady() { AdController.obtainInstance().onLoadFailed(this, null); }
    public void ready() { onReady(); }
    public void notifyLoaded() { onReady(); }
    public void reportReady() { refresh(); }
    public void notifyAdLoaded(NativeAdBean bean) { nativeAd = bean; AdController.obtainInstance().notifyNativeLoaded(this); }
    public NativeAdBean getNativeAd() { return nativeAd; }
    public void notifyShow() { onShown(); }
    public void show() { onShown(); }
    public void reportShown() { AdEvent.shared().notifyAdOpened(this); }
    public void notifyClick() { onClick(); }
    public void dismiss() { release(); }
    public void notifyError(String code, String message) { fail(code, message); }
    public void notifyFailed(String code, String message, String detail, String extra) { reportError(code, message, detail, extra); }
    public void notifyRenderFailed(String code, String message, String detail, String extra) { reportError(code, message, detail, extra); }
    public void onFailed(String code, String message, String detail, String extra) { reportError(code, message, detail, extra); }
    public void error(String code, String message, String detail, String extra) { reportError(code, message, detail, extra); }
    public void reportShowFailed(String code, String message) { fail(code, message); }
    public void reportLoadFailed(String code, String message) { AdController.obtainInstance().onLoadFailed(this, new JsonPayload(code, message)); }
    public void onLoadFail() { reportLoadFailed("load", getType()); }
    public void onLoadEnd() { refresh(); }
    public void setCloseListener(CloseListener listener) { closeListener = listener; }

    /** Told when the game closes the ad of this request. */
    public interface CloseListener {
        void onClose();
    }

    /** The start splash's cover, shown until its ad is ready. */
    public static SplashCover headline() { return new SplashCover(); }

    public static final class SplashCover {
        public ViewGroup.LayoutParams buildParams() { return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT); }

        public View createView(Activity activity, ViewGroup.LayoutParams params) {
            View cover = new View(activity);
            cover.setLayoutParams(params);
            cover.setBackgroundColor(Color.BLACK);
            return cover;
        }
    }
}
