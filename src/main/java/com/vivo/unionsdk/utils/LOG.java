package com.vivo.unionsdk.utils;

import android.util.Log;

import app.base.impl.transport.log.Logger;

/** The account/pay SDK's logger: the one Logger, with the side of the SDK that its lines come from. */
public final class LOG extends Logger {

    /** Which side of the SDK a process logs as. */
    public enum LopPrefix {
        SDKTOAPK
    }

    /** Whether verbose account details may be logged. */
    public static boolean DEBUG = false;

    private LOG() {
    }

    public static void i(Object tag, Object msg, Throwable tr) {
        i(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void init(LopPrefix side) {
        i("LOG", "logging as " + side);
    }
}
