package ads.base.sdk.impl;

import ads.base.agent.AdRequest;

/** Reward videos; the network's plug-in fills the steps. */
public class RewardVideoAgent extends BaseAgent {
    public void onShow(AdRequest request) {
        current = request;
    }

    public void onOpen(AdRequest request) {
    }

    public void onTimeout(AdRequest request) {
        current = null;
    }
}
