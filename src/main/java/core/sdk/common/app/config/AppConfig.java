package core.sdk.common.app.config;

import android.content.Context;
import android.content.Intent;

import ad.manager.core.AppContextHolder;

/** The app's own facts that the channel asks for. */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The class name of the app's launcher activity ("" when it has none). */
    public String getLauncherClass() {
        Context context = AppContextHolder.getInstance().getContext();
        Intent launch = context == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }
}
