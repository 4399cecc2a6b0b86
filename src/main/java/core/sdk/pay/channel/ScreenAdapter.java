package core.sdk.pay.channel;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** Lets the game's screen use the area beside a display cutout (the pay SDK's pages draw there too). */
public final class ScreenAdapter {

    private ScreenAdapter() {
    }

    public static void apply(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(params);
    }
}
