/*
 * Callbacks that a lifecycle service implements for the application and its activities.
 * ActionHandler calls the activity ones (create, resume, pause, result, new intent) on every
 * registered service.
 */
package app.core.base.common.api.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

public interface LifecycleListener {
    void onApplicationAttachBaseContext(Application app, Context base);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityCreate(Activity activity);

    void onApplicationCreate(Application app);

    void onActivityNewIntent(Intent intent);

    void init(Context context);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void ensureInstance();
}
