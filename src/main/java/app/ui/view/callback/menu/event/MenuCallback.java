package app.ui.view.callback.menu.event;

import app.ui.view.callback.menu.model.internal.ActivityTracker;

/** The login service that other modules ask for the player's account id. */
public interface MenuCallback {
    void requestLogin(ActivityTracker callback);
}
