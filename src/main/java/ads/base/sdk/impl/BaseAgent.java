package ads.base.sdk.impl;

import ads.base.agent.AdRequest;

/** An ad network's handler of one ad type, that the network's plug-in fills; it keeps the request it serves. */
public class BaseAgent {
    protected AdRequest current;

    /** The ad of this data timed out: the agent lets its request go. */
    public void onData(Object data) {
        if (data == current) {
            current = null;
        }
    }
}
