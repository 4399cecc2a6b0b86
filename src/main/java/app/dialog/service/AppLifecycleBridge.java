/*
 * Implements LifecycleListener by handing each application and activity lifecycle callback, with
 * its arguments unchanged, to the shared LifecycleBridge instance. No state is kept here; any
 * state lives in that instance, and the caller decides the order of the calls.
 */
package app.dialog.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.base.common.api.lifecycle.LifecycleListener;

@ServiceImpl
public class AppLifecycleBridge implements LifecycleListener {

    @Override
    public void onApplicationAttachBaseContext(Application app, Context base) {

        LifecycleBridge.getInstance().applicationAttachBaseContext(app, base);
    }


    @Override
    public void onActivityResult(Activity app, int requestCode, int resultCode, Intent data) {

        LifecycleBridge.getInstance().activityOnActivityResult(app, requestCode, resultCode, data);
    }


    @Override
    public void onActivityCreate(Activity app) {
        LifecycleBridge.getInstance().activityOnCreate(app);
    }



    @Override
    public void onApplicationCreate(Application app) {

        LifecycleBridge.getInstance().applicationOnCreate(app);
    }

    /**
     * Only the intent is passed on; no activity reaches the bridge for this event.
     */
    @Override
    public void onActivityNewIntent(Intent intent) {

        LifecycleBridge.getInstance().activityOnNewIntent(intent);

    }

    @Override
    public void init(Context context) {

        LifecycleBridge.getInstance().init(context);
    }


    @Override
    public void onActivityPause(Activity app) {
        LifecycleBridge.getInstance().activityOnPause(app);
    }

    @Override
    public void onActivityResume(Activity app) {
        LifecycleBridge.getInstance().activityOnResume(app);
    }

    /**
     * Calls getInstance just so the shared bridge exists; nothing else is done with it.
     */
    @Override
    public void ensureInstance() {
        LifecycleBridge.getInstance();
    }

}
