package ad.report;

import android.content.Context;

import app.config.loader.XmlKeyValueParser;
import sdk.core.common.config.manager.ConfigManager;

/** Reads one value of the channel's shipped settings by its key. */
public final class ConfigReader2 {

    private ConfigReader2() {
    }

    /** The value of the setting, or "" when there is none. */
    public static String readConfig(Context context, String key) {
        XmlKeyValueParser parser = ConfigManager.getInstance().getParser();
        return parser == null || key == null ? "" : parser.getValueOrDefault(key, "");
    }

    /** Reads the settings now, so that later reads find them ready. */
    public static void start(Context context) {
        ConfigManager.getInstance().getParser();
    }
}
