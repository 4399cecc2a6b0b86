package com.vivo.unionsdk.account;

import android.content.Context;

/** A connection to the account/pay service app; it tells its listener the state it reaches (0 = connected). */
public abstract class AccountState {

    /** Told the state a connection reaches: 0 connected, other values failed. */
    public interface SessionListener {
        void onStateChanged(int state);

        /** The connection ended in a state (0 = connected). */
        default void onFailure(int state) {
            onStateChanged(state);
        }
    }

    protected final Context context;
    protected final String packageName;
    protected int appId;
    protected final SessionListener sessionListener;

    public AccountState(Context context, String packageName, int appId, SessionListener sessionListener) {
        this.context = context;
        this.packageName = packageName;
        this.appId = appId;
        this.sessionListener = sessionListener;
    }

    public void start() {
        startPlugin();
    }

    /** Ends the use of this connection; a newer one replaces it. */
    public void stop() {
    }

    public abstract void startPlugin();
}
