package app.core.app.common.asset;

import android.content.Context;

import java.io.InputStream;

import app.config.loader.XmlKeyValueParser;
import sdk.core.common.config.manager.ConfigManager;

/**
 * Texts by key from the table shipped in the app's assets (the channel settings).
 */
public class AssetHelper {
    private static AssetHelper instance;

    private XmlKeyValueParser table;

    public AssetHelper(Context context) {
        try (InputStream in = context.getAssets().open(ConfigManager.CONFIG_ASSET)) {
            table = new XmlKeyValueParser(in);
        } catch (Exception e) {
            table = null;
        }
    }

    public static synchronized AssetHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AssetHelper(context);
        }
        return instance;
    }

    /** The text for the key, or "" when the table has none. */
    public String translate(String key) {
        return findValue(key, "");
    }

    /** The text for the key; when the table has none, the key itself if keepKey, else "". */
    public String lookup(String key, boolean keepKey) {
        return findValue(key, keepKey ? key : "");
    }

    public String findValue(String key, String defaultValue) {
        return table == null ? defaultValue : table.getValueOrDefault(key, defaultValue);
    }
}
