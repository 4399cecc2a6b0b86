// Stand-in (stubs/): the Umeng crash SDK's custom-content callback.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
