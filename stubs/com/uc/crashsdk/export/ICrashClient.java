// Stand-in (stubs/): the crash SDK's client callback interface (bundled with the Umeng crash SDK).
package com.uc.crashsdk.export;

import java.io.File;

public interface ICrashClient {
    void onAddCrashStats(String processName, int key, int count);

    File onBeforeUploadLog(File logFile);

    void onClientProcessLogGenerated(String processName, File logFile, String logType);

    void onCrashRestarting(boolean isRestarting);

    String onGetCallbackInfo(String category, boolean isJavaCrash);

    void onLogGenerated(File logFile, String uploadLogId);
}
