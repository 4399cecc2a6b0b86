/*
 * Answers whether an activity is in portrait; any orientation other than landscape, including
 * undefined, counts as portrait.
 */
package ad.core.common.util.screen;

import android.app.Activity;
import android.content.res.Configuration;

/** Screen facts for the ad views. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
