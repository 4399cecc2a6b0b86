package app.launch;

import java.util.HashMap;

/**
 * The parameters the launcher activity was opened with (intent extras and deep-link query);
 * the one named {@link #KEY_HIDE_AD} set to 1 keeps the return-to-game ad away.
 */
public class AdManager {
    public static final String KEY_HIDE_AD = "hide_ad";

    private static final AdManager INSTANCE = new AdManager();

    private HashMap<String, String> deeplinkParams = new HashMap<>();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
    }

    public int getHideAdFlag() {
        return "1".equals(deeplinkParams.get(KEY_HIDE_AD)) ? 1 : 0;
    }
}
