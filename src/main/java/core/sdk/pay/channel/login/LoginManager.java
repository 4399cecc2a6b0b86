package core.sdk.pay.channel.login;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import app.base.impl.transport.log.Logger;
import app.sdk.account.AccountManager;
import app.ui.view.callback.menu.model.internal.AdManager;

/**
 * The pay channel's account side, through the app's account manager: tells the account SDK of the privacy
 * agreement once the game's screen has come up, takes the SDK's account callback once and hands each login,
 * cancel and logout to the channel's listeners.
 */
public final class LoginManager implements AdManager {

    private static final String TAG = "LoginManager";
    private static final LoginManager INSTANCE = new LoginManager();

    private final CopyOnWriteArrayList<AdManager> listeners = new CopyOnWriteArrayList<>();
    private boolean registered;
    private String channel;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AccountManager.getInstance().initSdk(context.getApplicationContext());
    }

    public synchronized void registerAccountListener(Activity activity, AdManager listener) {
        listeners.addIfAbsent(listener);
        if (!registered) {
            registered = true;
            AccountManager.getInstance().registerSdkCallback(activity, this);
        }
    }

    public void setChannel(String channel) {
        Logger.d(TAG, "channel " + channel);
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    public void onVivoAccountLogin(String name, String openId, String authToken) {
        for (AdManager l : listeners) {
            l.onVivoAccountLogin(name, openId, authToken);
        }
    }

    @Override
    public void onVivoAccountLogout(int code) {
        for (AdManager l : listeners) {
            l.onVivoAccountLogout(code);
        }
    }

    @Override
    public void onVivoAccountLoginCancel() {
        for (AdManager l : listeners) {
            l.onVivoAccountLoginCancel();
        }
    }
}
