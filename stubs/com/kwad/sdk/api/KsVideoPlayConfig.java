// Stand-in for the Kuaishou ad SDK's full-screen video settings (ad service, not rebuilt).
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
