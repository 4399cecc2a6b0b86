package app.ads.core.splash.state;

/** The state told of an ad: switched on. */
public enum AdState {
    STATE_ON
}
