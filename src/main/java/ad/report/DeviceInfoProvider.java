/*
 * Reads the screen size in pixels from the context's display metrics. Each getInstance builds a
 * new provider, and each getter reads the metrics again, so a rotation shows at the next call.
 */
package ad.report;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels, as the display metrics give it. */
public final class DeviceInfoProvider {

    private final Context context;

    private DeviceInfoProvider(Context context) {
        this.context = context;
    }

    public static DeviceInfoProvider getInstance(Context context) {
        return new DeviceInfoProvider(context);
    }

    public int getScreenWidth() {
        return getScreenSize(context).getFirst();
    }

    public int getScreenHeight() {
        return getScreenSize(context).getSecond();
    }

    /** Width first, height second. */
    public static IntPair getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new IntPair(metrics.widthPixels, metrics.heightPixels);
    }
}
