/*
 * A single shared HashMap, which is not synchronized, of values added to the play-time report,
 * reached through getCache.
 */
package app.cache.sync.executor;

import java.util.HashMap;

/** Values added to the play-time report. */
public class ConfigStore {

    private static final ConfigStore CACHE = new ConfigStore();

    public final HashMap<String, Object> instance = new HashMap<>();

    public static ConfigStore getCache() {
        return CACHE;
    }
}
