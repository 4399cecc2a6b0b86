package app.core.store.device.ids.sdk;

import android.content.Context;

import app.core.common.device.ids.Ids.Config;
import app.core.common.device.ids.Ids.Provider;

public class IdSdk {
    /**
     * Stores the provider's flag and marks the SDK as ready.
     */
    public static void init(Context context) {
        Config.sdkEnabled = Provider.Holder.instance.getInstanceFlag(context.getApplicationContext());
        Config.ready = true;
    }

    /**
     * @return the flag stored by {@link #init(Context)}
     */
    public static boolean isInitialized() {
        if (!Config.ready) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return Config.sdkEnabled;
    }

    /**
     * @return OUID
     */
    public static String getOuid(Context context) {
        if (!Config.ready) {
            throw new RuntimeException("SDK Need Init First!");
        }

        return Provider.Holder.instance.getProviderValue(context.getApplicationContext(), "OUID");
    }
}
