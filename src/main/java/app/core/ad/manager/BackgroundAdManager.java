package app.core.ad.manager;

import ads.base.agent.AdController;

/**
 * The ad controller, which shows the return-to-game ad once the game was away long enough.
 */
public class BackgroundAdManager {

    public static AdController obtainInstance() {
        return AdController.obtainInstance();
    }
}
