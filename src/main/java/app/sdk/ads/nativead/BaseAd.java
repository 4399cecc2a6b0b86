package app.sdk.ads.nativead;

/** An ad that holds resources until it is destroyed. */
public class BaseAd {
    protected boolean destroyed;

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
