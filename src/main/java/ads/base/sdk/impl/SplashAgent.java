/*
 * Builds a splash AdRequest from the four launch values and gives it a request id. It then either
 * fails the request when the network's init has not finished, or keeps it as current, switches the
 * splash state on and starts the load.
 */
package ads.base.sdk.impl;

import java.util.HashMap;

import ads.base.agent.AdRequest;
import ads.base.agent.WebHost;
import app.ads.core.splash.state.AdState;
import app.ads.core.splash.state.AdStateManager;
import app.ads.core.splash.state.AdType;

/** The splash: a request built from the four values of the launch, loaded once the network is initialised. */
public class SplashAgent extends BaseAgent {
    public InitAgent initAgent;

    public void open(String type, String provider, String slotId, String openType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("provider", provider);
        params.put("slot", slotId);
        // The slot id doubles as the name, so matchesKey finds this request by either one.
        params.put("name", slotId);
        params.put("openType", openType);
        AdRequest request = new AdRequest(params);
        request.markProcessed();
        // A null initAgent skips the init check entirely.
        if (initAgent != null && !initAgent.initialized) {
            request.fail("init", "splash before the ad network is initialised");
            return;
        }
        current = request;
        AdStateManager.getBuilder().setState(AdType.TYPE_SPLASH, AdState.STATE_ON);
        onLoad(request);
    }

    public void onLoad(AdRequest request) {
    }

    public void onOpen(AdRequest request, WebHost host) {
    }

    public void onClose() {
        current = null;
    }
}
