package com.vivo.sdkplugin.verify;

/** One step of the real-name verification; it calls back notifySuccess() to go on, or ends the session itself. */
public interface VerifyStep {

    interface Callback {
        void notifySuccess();
    }

    void run(Callback callback);
}
