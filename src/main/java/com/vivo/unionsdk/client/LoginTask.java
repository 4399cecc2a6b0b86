package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/** The web client's login: leaves the worker thread and opens the login page on the UI thread. */
public class LoginTask extends SafetyTask {

    public final SdkImpl client;
    public final Activity activity;

    public LoginTask(SdkImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        ThreadUtils.runOnUiThread(new ReportTask(new LoginStep(this)));
    }
}
