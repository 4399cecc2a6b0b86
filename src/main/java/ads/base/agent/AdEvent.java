/*
 * Logs ad events and forwards four of them to AdController as numbered states with the request id:
 * 0 loaded, 1 shown, 2 opened, 3 open failed. The other methods only log, and a null request is
 * sent as id -1.
 */
package ads.base.agent;

import app.base.impl.transport.log.Logger;

/** The shared ad event sink: logs each event and hands loading/show/open states to the state listeners. */
public final class AdEvent {
    private static final String TAG = "AdEvent";
    private static final AdEvent SHARED = new AdEvent();

    public static AdEvent shared() {
        return SHARED;
    }

    private static int key(AdRequest request) {
        // A null request becomes -1, the id that means none.
        return request == null ? -1 : request.getId();
    }

    public void onLoaded(AdRequest request, JsonPayload payload) {
        Logger.log(TAG, "loaded " + request + " " + payload);
        AdController.obtainInstance().notifyAdState(0, key(request));
    }

    public void onShown(AdRequest request) {
        AdController.obtainInstance().notifyAdState(1, key(request));
    }

    public void onOpened(AdRequest request) {
        AdController.obtainInstance().notifyAdState(2, key(request));
    }

    public void onOpenFailed(AdRequest request, JsonPayload payload) {
        Logger.log(TAG, "open failed " + request + " " + payload);
        AdController.obtainInstance().notifyAdState(3, key(request));
    }

    /**
     * Only logs the request as clicked; no listener is added here.
     */
    public void addStateListener(AdRequest request) {
        Logger.log(TAG, "clicked " + request);
    }

    public void notifyAdOpened(AdRequest request) {
        Logger.log(TAG, "opened " + request);
    }

    public void notifyAdClosed(AdRequest request) {
        Logger.log(TAG, "closed " + request);
    }

    /**
     * Logs the slot's name only; no state is forwarded for a closed slot.
     */
    public void onSlotClosed(String slotName) {
        Logger.log(TAG, "slot closed " + slotName);
    }
}
