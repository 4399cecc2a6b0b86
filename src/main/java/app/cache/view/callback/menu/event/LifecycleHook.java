package app.cache.view.callback.menu.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A service that the app's registry lists: it is handed the Application's and the activities' lifecycle. */
public interface LifecycleHook {
    void ensureInstance();

    void attachBaseContext(Application app, Context context);

    void onApplicationCreate(Application app);

    void initSdk(Context context);

    void onActivityCreate(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);
}
