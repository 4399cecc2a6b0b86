package core.sdk.pay.channel.login;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import app.base.impl.transport.log.Logger;
import app.ui.view.callback.menu.model.internal.AdManager;

/**
 * The pay channel's account side: starts the account SDK once the game's screen has come up, takes the
 * SDK's account callback once and hands each login, cancel and logout to the channel's listeners.
 */
public final class LoginManager implements VivoAccountCallback {

    private static final String TAG = "LoginManager";
    private static final LoginManager INSTANCE = new LoginManager();

    private final CopyOnWriteArrayList<AdManager> listeners = new CopyOnWriteArrayList<>();
    private boolean registered;
    private String channel;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The game's screen is up, after the privacy agreement: the account SDK may start its work. */
    public void init(Context context) {
        VivoUnionSDK.onPrivacyAgreed(context.getApplicationContext());
    }

    public synchronized void registerAccountListener(Activity activity, AdManager listener) {
        listeners.addIfAbsent(listener);
        if (!registered) {
            registered = true;
            VivoUnionSDK.registerAccountCallback(activity, this);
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
