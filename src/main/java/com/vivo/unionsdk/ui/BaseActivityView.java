package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Window;

import java.util.Map;

/** A page of the SDK shown in a host activity, which hands on its lifecycle; params come from the page's URI. */
public abstract class BaseActivityView {

    public final Activity activity;
    public final Map<String, String> params;
    public final String appId;

    public BaseActivityView(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        String id = params == null ? null : params.get("appId");
        this.appId = TextUtils.isEmpty(id) ? activity.getPackageName() : id;
    }

    public void onCreate() {
    }

    /** True when the page handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** 0 a full page, 1 a dialog over the game. */
    public int getDialogType() {
        return 0;
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    /** Ends the page, telling the host that it ended by a result. */
    public void finishWithResult() {
        activity.setResult(Activity.RESULT_OK);
        finish();
    }

    public void finish() {
        activity.finish();
    }
}
