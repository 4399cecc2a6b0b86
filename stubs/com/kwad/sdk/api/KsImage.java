// Stand-in for the Kuaishou ad SDK's image of an ad (ad service, not rebuilt).
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();

    int getWidth();

    int getHeight();
}
