// Stand-in (stubs/): the ad network plug-in that the host program loads; it serves native ads from the positions' own values.
package com.game.host;

import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import ads.base.sdk.agent.AdPlugin;
import ads.base.sdk.impl.InitAgent;
import ads.base.sdk.impl.SplashAgent;
import app.sdk.ads.nativead.NativeAd2;

/**
 * The host's ad network: no SDK, each native ad is made of its request's values (title, desc,
 * action, image URL); its splash is shown as the channel's native splash view.
 */
public class GameAdPlugin extends AdPlugin {

    public GameAdPlugin() {
        baseInitAgent = new InitAgent();
        baseSplashAgent = new SplashAgent() {
            @Override
            public void onLoad(AdRequest request) {
                request.putExtra("template", "1");
                NativeAd2 ad = getNativeAd(request);
                AppContext.getInstance().getEmbeddedAdManager().showNatSplash(ad);
            }
        };
    }

    @Override
    public String getName() {
        return "host";
    }

    @Override
    public void checkAD(AdRequest request) {
    }

    @Override
    public NativeAd2 getNativeAd(AdRequest request) {
        return new NativeAd2(request, request.getTitle(), request.getDescription(),
                request.getExtra("action"), request.getExtra("image"));
    }
}
