/*
 * Runs as a SafetyTask built from a login step: with that step's login-task activity, it first
 * asks LoginManager to open a URL in the client and then sends one event through PayReporter.
 */
package com.vivo.unionsdk.client;

import com.vivo.unionsdk.account2.LoginManager;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.SafetyTask;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ReportTask extends SafetyTask{

    /**
     * Only the activity reached through loginTask is read from this step.
     */
    private final LoginStep loginStep;

    public ReportTask(LoginStep step) {
        this.loginStep = step;
    }

    @Override
    public void doTask() {
        LoginManager.getInstance().openUrlInClient(loginStep.loginTask.activity, StringDecoder2.decode(new byte[]{}, 233), 0);
        PayReporter.reportEvent(loginStep.loginTask.activity, StringDecoder.decode(new byte[]{}, 0),
                new String[]{StringDecoder.decode(new byte[]{}, 130)});
    }
}
