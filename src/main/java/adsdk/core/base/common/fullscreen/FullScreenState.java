package adsdk.core.base.common.fullscreen;

/** When a full-screen ad last opened. */
public final class FullScreenState {
    public static volatile long openedAt;

    private FullScreenState() {
    }

    public static void onOpened() {
        openedAt = System.currentTimeMillis();
    }
}
