package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ralmevio.AgreementDialogActivity;

/**
 * The privacy agreement: whether the user agreed (kept in the app's preferences), and the
 * host's screen that waits for the answer while AgreementDialogActivity is shown over it.
 */
public class AgreementSession {
    public static final String PREFS = "agreement";
    public static final String KEY_AGREED = "agreed";

    private static AgreementSession instance;

    public final Context app;
    public final SharedPreferences prefs;
    /** The host's screen waiting for the answer; null when nothing waits. */
    public Gate waitingScreen;

    public AgreementSession(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AgreementSession config(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new AgreementSession(context);
        }
        return instance;
    }

    public boolean isAgreed() {
        return prefs.getBoolean(KEY_AGREED, false);
    }

    /** Ends the session with the user's agreement. */
    public void stop() {
        prefs.edit().putBoolean(KEY_AGREED, true).apply();
    }

    /** Ends the session without it. */
    public void clear() {
        prefs.edit().remove(KEY_AGREED).apply();
    }

    /** Shows the agreement over the host's first screen, until the user has agreed once. */
    public void showOnHostScreen(final Application app) {
        if (isAgreed()) {
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof AgreementDialogActivity) {
                    return;
                }
                app.unregisterActivityLifecycleCallbacks(this);
                if (!isAgreed()) {
                    waitingScreen = new Gate(activity);
                    activity.startActivity(new Intent(activity, AgreementDialogActivity.class));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The waiting host screen: released when the user agrees, closed when not. */
    public class Gate {
        public Activity host;

        public Gate(Activity host) {
            this.host = host;
        }

        public void release() {
            host = null;
            waitingScreen = null;
        }

        public void stop() {
            if (host != null) {
                host.finish();
            }
            release();
        }
    }
}
