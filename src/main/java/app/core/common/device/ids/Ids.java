package app.core.common.device.ids;

import android.content.Context;

import app.core.store.cache.provider.IdClient;
import app.core.store.cache.provider.ProviderQuery;

/**
 * The id SDK's state and its provider: the device's id provider, read through ProviderQuery.
 */
public class Ids {

    public static class Config {
        public static boolean sdkEnabled;
        public static boolean ready;
    }

    public static class Provider {

        public static class Holder {
            public static final Provider instance = new Provider();
        }

        /** Whether the device's id provider answers. */
        public boolean getInstanceFlag(Context context) {
            return IdClient.getInstance(context).isEnabled();
        }

        /** The id of the given name, from the provider's keyed table. */
        public String getProviderValue(Context context, String name) {
            return new ProviderQuery(context).queryValue(1, name);
        }
    }
}
