/*
 * Adapts the LifecycleHook callbacks to the ActiveState singleton. Each hook fetches
 * ActiveState.getInstance() and passes its arguments to the matching method, so this class keeps
 * no state of its own and the calls run in whatever order the host invokes the hooks.
 */
package app.cache.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.cache.view.callback.menu.event.LifecycleHook;

@ServiceImpl
public class ActionHandler implements LifecycleHook {

    @Override
    public void ensureInstance() {
        // Only fetches the singleton so it exists early; nothing else is done here.
        ActiveState.getInstance();
    }

    @Override
    public void attachBaseContext(Application app, Context context) {
        ActiveState.getInstance().applicationAttachBaseContext(app, context);
    }

    @Override
    public void onApplicationCreate(Application app) {
        ActiveState.getInstance().applicationOnCreate(app);
    }

    @Override
    public void initSdk(Context context) {
        // The context is not passed on because ActiveState.init takes no arguments.
        ActiveState.getInstance().init();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        ActiveState.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        ActiveState.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        ActiveState.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        ActiveState.getInstance().activityOnResume(activity);
    }
}
