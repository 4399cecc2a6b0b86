// Stand-in (stubs/): part of the host program, not of the channel layer; see README.
package com.app.proxy.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the host's application-proxy framework: the base class of a plug-in's
 * application part, handed the host Application's start by {@link com.app.proxy.ProxyApplication}.
 */
public abstract class ApplicationProxy {

    public void attachBaseContext(Application application, Context base) {
    }

    public abstract int getPayType();

    public void onCreate(Application application) {
    }

    /** Called by the plug-in once its SDKs are initialised. */
    public void onInitFinish() {
        Log.i("ApplicationProxy", getClass().getName() + " init finished, pay type " + getPayType());
    }
}
