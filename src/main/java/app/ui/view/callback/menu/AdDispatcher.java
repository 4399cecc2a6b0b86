package app.ui.view.callback.menu;

import app.ui.view.callback.menu.event.ConfigRequester;

/**
 * Where the host hands in the receiver of the notices' reports; none by default.
 */
public class AdDispatcher {
    public static ConfigRequester configRequester;
}
