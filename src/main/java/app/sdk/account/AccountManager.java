/*
 * Collects callbacks that wait for an account id and answers them once an id is known, either from
 * an SDK login or from a stored fallback. addCallback queues a callback and runs notifyCallbacks
 * at once when privacyAgreed is set, or after two seconds otherwise. A login reported to the SDK
 * callback from registerSdkCallback passes its open id to notifyCallbacks, then forwards the event
 * to two optional receivers. initSdk sets privacyAgreed after consent, so calling it first lets
 * callbacks be answered without delay.
 */
package app.sdk.account;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;
import app.ui.view.callback.menu.model.internal.ActivityTracker;
import app.ui.view.callback.menu.model.internal.AdManager;
import ad.report.HandlerUtils;
import app.base.impl.transport.log.Logger;
import ad.report.MmkvStore;
import app.ui.view.common.privacy.PrivacyManager;

/**
 * 帐号管理工具类
 */
public class AccountManager {
    public AdManager listener;
    public String accountId;
    /**
     * Callbacks still waiting for an id; the copy-on-write list lets notifyCallbacks remove
     * entries while it iterates.
     */
    public CopyOnWriteArrayList<ActivityTracker> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Within this class only initSdk sets it; it decides whether addCallback notifies immediately
     * or after the delay.
     */
    public boolean privacyAgreed;

    public static AccountManager instance;

    /**
     * Creates the shared instance when none exists yet and returns it on every call.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                instance = new AccountManager();
            }
        }
        return instance;
    }

    public static AdManager getListener(AccountManager manager) {
        return manager.listener;
    }

    public static String getAccountId(AccountManager instance) {
        return instance.accountId;
    }

    /**
     * Stores the given id, falling back to a persisted value when it is null or empty, then hands
     * the resulting id to every pending callback.
     */
    public void notifyCallbacks(String accountInfo) {
        accountId = accountInfo;
        if (accountInfo == null || accountInfo.isEmpty()) {
            accountId = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 208), "");
        }
        if (pendingCallbacks == null) {
            return;
        }
        // 每个回调只通知一次，通知后即移除
        for (ActivityTracker callback : pendingCallbacks) {
            // The loop walks a snapshot, so callbacks added during it wait for the next call; null
            // entries are dropped without being called.
            if (callback != null) {
                callback.onResult(accountId);
            }
            pendingCallbacks.remove(callback);
        }
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * The contains check keeps a callback from being queued twice. Each call notifies all pending
     * callbacks, not just this one.
     */
    public void addCallback(ActivityTracker callback) {
        if (!pendingCallbacks.contains(callback)) {
            pendingCallbacks.add(callback);
        }
        if (privacyAgreed) {
            notifyCallbacks(accountId);
        } else {
            // 否则延迟 2 秒后再通知
            HandlerUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                     // Reads accountId when the delayed task runs, so an id set during the two
                     // seconds is the one delivered.
                     notifyCallbacks(getAccountId(AccountManager.this));
                }
            }, 2000L);
        }
    }

    public void registerSdkCallback(Activity activity, AdManager callback) {
        Logger.d(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 141));
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String username, String openid, String vivoToken) {
                String s = StringDecoder2.decode(new byte[]{}, 12) + username;
                Logger.d(StringDecoder2.decode(new byte[]{}, 72), s);
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setNickname(username);
                accountInfo.setToken(vivoToken);
                accountInfo.setOpenId(openid);
                // Pending callbacks receive the open id before the login is forwarded to the
                // passed callback and then to listener.
                notifyCallbacks(identity(accountInfo).openId);
                if (callback != null) {
                    callback.onVivoAccountLogin(username, openid, vivoToken);
                }
                if (getListener(AccountManager.this) != null) {
                    getListener(AccountManager.this).onVivoAccountLogin(username, openid, vivoToken);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.w(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 254));
                if (callback != null) {
                    callback.onVivoAccountLoginCancel();
                }
                if (getListener(AccountManager.this) != null) {
                    getListener(AccountManager.this).onVivoAccountLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int retCode) {
                String s = StringDecoder2.decode(new byte[]{}, 68) + retCode;
                Logger.w(StringDecoder2.decode(new byte[]{}, 64), s);
                if (callback != null) {
                    callback.onVivoAccountLogout(retCode);
                }
                if (getListener(AccountManager.this) != null) {
                    getListener(AccountManager.this).onVivoAccountLogout(retCode);
                }
            }
        });
    }
    /**
     * Returns its argument unchanged.
     */
    public static AccountInfo identity(AccountInfo x) {
        return x;
    }

    /**
     * Does nothing once consent is recorded; otherwise asks the privacy manager and, on consent,
     * sets the flag and tells the SDK, so later calls return early.
     */
    public void initSdk(Context application) {
        if (privacyAgreed) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 138));
            return;
        }
        boolean agree = PrivacyManager.getInstance().isPrivacyAgreed();
        Logger.d(StringDecoder2.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 125) + agree);
        if (agree) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 21),
                    StringDecoder.decode(new byte[]{}, 42));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(application);
        }
    }

}
