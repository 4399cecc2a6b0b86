package game.sdk.exit.helper;

import android.app.Activity;

import ad.report.ConfigReader2;

/** The game's exit, and whether the channel logs the player in at the start (setting login_enabled, default true). */
public final class GameHelper {

    private GameHelper() {
    }

    public static void exitGame(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    public static boolean isLoginEnabled() {
        return !"false".equals(ConfigReader2.readConfig(null, "login_enabled"));
    }
}
