/*
 * Keeps the banner request being served in the inherited current field from load until timeout;
 * opening a banner here changes nothing.
 */
package ads.base.sdk.impl;

import ads.base.agent.AdRequest;
import ads.base.agent.WebHost;

/** Banners; the network's plug-in fills the steps. */
public class BannerAgent extends BaseAgent {
    public void onLoad(AdRequest request) {
        current = request;
    }

    public void onOpen(AdRequest request, WebHost host) {
    }

    public void onTimeout(AdRequest request) {
        current = null;
    }
}
