package app.ads.core.splash.state;

/** The ad whose state is told. */
public enum AdType {
    TYPE_SPLASH
}
