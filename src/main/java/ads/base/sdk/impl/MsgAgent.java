package ads.base.sdk.impl;

import ads.base.agent.AdRequest;

/** Native (message, feed, template) ads; the network's plug-in fills the steps. */
public class MsgAgent extends BaseAgent {
    public void onLoadNative(AdRequest request) {
        current = request;
    }

    public void onLoad(AdRequest request) {
        current = request;
    }

    public void onLoadFeed(AdRequest request) {
        current = request;
    }

    public void onShow(AdRequest request) {
    }

    public void onLoadTemplate(AdRequest request) {
        current = request;
    }
}
