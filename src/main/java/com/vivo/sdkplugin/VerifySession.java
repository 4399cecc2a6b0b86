/*
 * Runs the real-name verification as a chain of three steps, with the session itself passed to
 * each step as its Callback. A step moves on by calling notifySuccess(), which advances the index
 * and runs the next step; after the third, success goes to AuthVerifier. A step that ends the
 * session instead of calling back stops the chain there. Steps read their inputs through the
 * getters.
 */
package com.vivo.sdkplugin;

import android.app.Activity;

import com.vivo.sdkplugin.model.PluginDetail;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.sdkplugin.verify.AbilityCheckStep;
import com.vivo.sdkplugin.verify.ParamCheckStep;
import com.vivo.sdkplugin.verify.QueryVerifyStep;
import com.vivo.sdkplugin.verify.VerifyStep;
import com.vivo.unionsdk.account2.AuthVerifier;
import com.vivo.unionsdk.open.AuthenticCallback;

/**
 * One real-name verification: checks the parameters, the service app's ability, then asks it whether the
 * account passed; each step hands on with notifySuccess(), and after the last one the verification succeeds.
 */
public class VerifySession implements VerifyStep.Callback {
    private final AuthenticCallback listener;
    private final Activity activity;
    private final String appKey;
    private final String clientId;
    private final String pluginVersion;
    private final VerifyStep[] steps = {new ParamCheckStep(), new AbilityCheckStep(), new QueryVerifyStep()};
    /**
     * -1 before start; each notifySuccess() increments it before use, so the first call runs index
     * 0.
     */
    private int step = -1;

    private VerifySession(AuthenticCallback listener, Activity activity, String appKey, String clientId,
                          String pluginPackage, String pluginVersion) {
        this.listener = listener;
        this.activity = activity;
        this.appKey = appKey;
        this.clientId = clientId;
        this.pluginVersion = pluginVersion;
    }

    public static VerifySession create(AuthenticCallback listener, Activity activity, String appKey, String clientId,
                                       String pluginPackage, String pluginVersion) {
        return new VerifySession(listener, activity, appKey, clientId, pluginPackage, pluginVersion);
    }

    public void start() {
        // Resetting to -1 lets start() rerun the whole chain on the same session.
        step = -1;
        notifySuccess();
    }

    @Override
    public void notifySuccess() {
        step++;
        // With three steps, the fourth notifySuccess() gives index 3 and ends in success.
        if (step < steps.length) {
            steps[step].run(this);
        } else {
            AuthVerifier.getInstance().notifySuccess();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    /** The token of the account logged in for the game. */
    public String getToken() {
        // Looks the token up in PluginRegistry by the activity's package name; a null activity or
        // a missing entry gives null.
        PluginDetail detail = activity == null ? null
                : PluginRegistry.getInstance().getInfoByPackage(activity.getPackageName());
        return detail == null ? null : detail.getToken();
    }

    public AuthenticCallback getListener() {
        return listener;
    }
}
