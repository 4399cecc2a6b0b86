/*
 * Handles a login request by ignoring a null tracker and otherwise queuing it with the shared
 * AccountManager, which passes it the account id immediately or after a delay.
 */
package app.sdk.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.account.AccountManager;
import app.ui.view.callback.menu.event.MenuCallback;
import app.ui.view.callback.menu.model.internal.ActivityTracker;

@ServiceImpl
public class LoginServiceImpl implements MenuCallback {
    @Override
    public void requestLogin(ActivityTracker menu) {
        if (menu == null) {
            return;
        }
        AccountManager.getInstance().addCallback(menu);
    }
}
