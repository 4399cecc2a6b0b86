package com.app.proxy;

import android.content.Context;

import org.robolectric.Shadows;

import codec.text.bytes.util.support.StringDecoder;

/**
 * The manifest's Application on a test device. The code asks the system for services under
 * names that it hides; here the device answers the one that the start's main-process check
 * asks for (the ActivityManager that ad.report.ProcessUtil casts it to), and the ConnectivityManager of the
 * download's connectivity probe, under the names the code gives.
 */
public class DeviceApplication extends ProxyApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Shadows.shadowOf(this).setSystemService(StringDecoder.decode(new byte[]{}, 199),
                base.getSystemService(Context.ACTIVITY_SERVICE));
        // the ConnectivityManager that the download manager's connectivity probe asks for
        Shadows.shadowOf(this).setSystemService(StringDecoder.decode(new byte[]{}, 117),
                base.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
