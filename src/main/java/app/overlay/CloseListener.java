package app.overlay;

/**
 * Interface definition for a callback to be invoked when a {@link AbstractOverlayView}
 * is closed.
 */
public interface CloseListener {
    /**
     * Invoked when a {@link AbstractOverlayView} is requested to close.
     */
    void onClose();
}
