package app.ui.view.splash.config;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * The layout of a popup for the screen it shows on: 0 upright, 1 lying.
 */
public class PopupSettings {
    private static final PopupSettings INSTANCE = new PopupSettings();

    private int layoutStyle;

    public static PopupSettings getInstance() {
        return INSTANCE;
    }

    public void show(Activity activity) {
        layoutStyle = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }
}
