/*
 * Declares the click, close-listener, show and dismiss operations an overlay view implements.
 */
package app.overlay;

import ads.base.agent.WebHost;

public interface OverlayCallback {
    void onClick();
    void setCloseListener(CloseListener listener);
    void show(WebHost controller);
    void dismiss();
}
