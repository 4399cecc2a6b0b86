/*
 * Defines what a social platform implementation provides. The host activity's lifecycle events are
 * forwarded to it. Account calls (sign-in, sign-out, user info), sharing and invites report back
 * through ResultCallback. The stored user and login results are read directly as AgentResult
 * values.
 */
package com.torletor.agent.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

import sdk.core.callback.AgentResult;
import sdk.core.callback.ResultCallback;

/** One social platform (sign-in, share, invite) behind the social manager; its class is named in the config. */
public interface SocialAgent {
    int getType();

    void init(Context context, Runnable onReady);

    /**
     * The methods from here to onConfigurationChanged mirror the Activity callbacks of the same
     * names; each receives the activity forwarding the event plus that callback's own arguments.
     */
    void onNewIntent(Activity activity, Intent intent);

    void onCreate(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onStart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void login(ResultCallback callback);

    void login(int mode, ResultCallback callback);

    void logout();

    void updateUserInfo(ResultCallback callback);

    /**
     * Mind the argument order: mode comes after the callback here but before it in login(int,
     * ResultCallback).
     */
    void updateUserInfo(ResultCallback callback, int mode);

    boolean isLogined();

    boolean isInited();

    boolean isSupport();

    void askPeopleForSomething(int requestCode, String[] items, String title, String message, ResultCallback callback);

    void launchMiniProgram(String userName, String path);

    void setUserInfo(HashMap<String, String> data);

    AgentResult getUserInfo();

    AgentResult getLoginResult();

    void share(HashMap<String, String> data, ResultCallback callback);

    void invite(HashMap<String, String> data, ResultCallback callback);

    boolean inviteEnable();

    void openWxCustomer(String corpId, String url, ResultCallback callback);

    void openApplication();
}
