package ad.report;

import android.content.Context;
import android.text.TextUtils;

/** Translates a name to the one the shipped settings give for it (the name itself when they give none). */
public final class DictionaryCache {

    private static DictionaryCache instance;

    public static synchronized DictionaryCache getInstance(Context context) {
        if (instance == null) {
            instance = new DictionaryCache();
        }
        return instance;
    }

    public String translate(String name) {
        String value = ConfigReader2.readConfig(null, name);
        return TextUtils.isEmpty(value) ? name : value;
    }
}
