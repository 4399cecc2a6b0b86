package adsdk.core.ad.request;

import ads.base.agent.AdRequest;

/** What the game asks to load: the request of an ad position. */
public class AdSpec {
    private final AdRequest request;

    public AdSpec(AdRequest request) {
        this.request = request;
    }

    public AdRequest getRequest() {
        return request;
    }
}
