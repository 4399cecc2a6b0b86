package sdk.core.common.config.manager;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;

import ad.manager.core.AppContextHolder;
import app.config.loader.XmlKeyValueParser;

/** The channel's shipped settings, read once from the app's assets. */
public final class ConfigManager {

    /** The settings file in the app's assets. */
    public static final String CONFIG_ASSET = "channel_config.xml";

    private static final ConfigManager INSTANCE = new ConfigManager();

    private XmlKeyValueParser parser;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /** The parsed settings, or null when there is no context yet or the file can't be read. */
    public synchronized XmlKeyValueParser getParser() {
        Context context = AppContextHolder.getInstance().getContext();
        if (parser == null && context != null) {
            try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
                parser = new XmlKeyValueParser(in);
            } catch (Exception e) {
                Log.w("ConfigManager", "settings not read: " + e);
            }
        }
        return parser;
    }
}
