package com.app.proxy;

import android.content.Context;

import org.robolectric.Shadows;

import codec.text.bytes.util.support.StringDecoder;

/**
 * The manifest's Application on a test device. The code asks the system for services under
 * names that it hides; here the device answers the one that the start's main-process check
 * asks for (the ActivityManager that ad.report.ProcessUtil casts it to) under the name the code gives.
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
    }
}
