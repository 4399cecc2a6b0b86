package app.ads.view.template;

/** Events of a native ad that a view may listen to. */
public final class AdEvents {
    private AdEvents() {
    }

    /** Listener of a native ad's events (the views subscribe without reading any). */
    public interface Listener {
    }
}
