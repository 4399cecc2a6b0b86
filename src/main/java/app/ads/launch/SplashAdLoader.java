package app.ads.launch;

import ads.base.agent.AdController;

/** Asks the orchestrator for the game's splash ad position; {@link #cachedValue} keeps whether it was given. */
public class SplashAdLoader {
    public static final String POSITION = "splash";
    public static volatile boolean cachedValue;

    public void begin() {
        cachedValue = AdController.obtainInstance().isAdAllowed(POSITION);
    }
}
