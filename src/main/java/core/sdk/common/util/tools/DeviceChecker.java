package core.sdk.common.util.tools;

import android.content.Context;
import android.os.Build;

/** Whether this device can run the account/pay SDK (Android 5.0 or later). */
public final class DeviceChecker {

    private DeviceChecker() {
    }

    public static boolean isSupported(Context context) {
        return context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
