package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.view.Window;

import java.util.Map;

/**
 * A page of the SDK (web page, verification dialog, notice) shown in the host activity (HostActivity), which
 * hands it the activity's life-cycle. params are the page's parameters from the opening request.
 */
public abstract class BaseActivityView {
    public final Activity activity;
    public final Map<String, String> params;
    public final String appId;

    public BaseActivityView(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.appId = activity.getPackageName();
    }

    public void onCreate() {
    }

    /** Returns true when the page used the back key; otherwise the host closes. */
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

    /** 1: the page shows a dialog over a see-through host; 0: the page fills the host. */
    public int getDialogType() {
        return 0;
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }

    public void finishWithResult() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
