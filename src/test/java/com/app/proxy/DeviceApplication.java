package com.app.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * The manifest's Application on a test device. The code asks the system for services under
 * names that it hides; here the device answers, under the name the code gives, the service that
 * the code casts the answer to: the ActivityManager of the start's main-process check
 * (ad.report.ProcessUtil), the NotificationManager of DownloadNotifier and of the ads' download
 * notification (AdNotificaitonManager), and each activity's
 * LayoutInflater for CdKeyRedeemDialog, and the ConnectivityManager of the download manager's
 * connectivity probe.
 */
public class DeviceApplication extends ProxyApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Shadows.shadowOf(this).setSystemService(StringDecoder.decode(new byte[]{}, 199),
                base.getSystemService(Context.ACTIVITY_SERVICE));
        // and the WindowManager that the template banner asks for its screen size
        Shadows.shadowOf(this).setSystemService(StringDecoder.decode(new byte[]{}, 124),
                base.getSystemService(Context.WINDOW_SERVICE));
        Shadows.shadowOf(this).setSystemService(StringDecoder.decode(new byte[]{}, 117),
                base.getSystemService(Context.CONNECTIVITY_SERVICE));
        Shadows.shadowOf(this).setSystemService(StringDecoder.decode(new byte[]{}, 176),
                base.getSystemService(Context.NOTIFICATION_SERVICE));
        Shadows.shadowOf(this).setSystemService(StringDecoder.decode(new byte[]{}, 33),
                base.getSystemService(Context.NOTIFICATION_SERVICE));
        // the device has an external storage (Environment.isExternalStorageManager asks, for the video cache)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("external");
    }

    @Override
    public void onCreate() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                ShadowContextImpl base = Shadow.extract(activity.getBaseContext());
                base.setSystemService(StringDecoder2.decode(new byte[]{}, 132), LayoutInflater.from(activity));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        super.onCreate();
    }
}
