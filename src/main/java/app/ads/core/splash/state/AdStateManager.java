/*
 * A singleton hands each state change to the one callback last set; setCallback replaces any
 * earlier callback and returns the manager for chaining.
 */
package app.ads.core.splash.state;

/** Tells the one callback that is set when an ad's state changes. */
public final class AdStateManager {
    private static final AdStateManager BUILDER = new AdStateManager();
    private Callback callback;

    public interface Callback {
        void onResult(AdType type, AdState state);
    }

    public static AdStateManager getBuilder() {
        return BUILDER;
    }

    public AdStateManager setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void setState(AdType type, AdState state) {
        // Read once into a local, so a callback cleared between the check and the call is never
        // called through null.
        Callback current = callback;
        if (current != null) {
            current.onResult(type, state);
        }
    }
}
