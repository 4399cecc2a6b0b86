/*
 * Tracks the interstitial request in flight: opening it or loading a full-screen one stores it in
 * current, close and timeout clear it, and the ready hooks leave it unchanged.
 */
package ads.base.sdk.impl;

import ads.base.agent.AdRequest;

/** Interstitials (plain and full screen); the network's plug-in fills the steps. */
public class InterstitialAgent extends BaseAgent {
    public void onOpen(AdRequest request) {
        current = request;
    }

    public void onLoadFullScreen(AdRequest request) {
        current = request;
    }

    public void onReady(AdRequest request) {
    }

    public void onReadyFullScreen(AdRequest request) {
    }

    public void onClose(AdRequest request) {
        current = null;
    }

    public void onTimeout(AdRequest request) {
        current = null;
    }
}
