package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

/** Reports the SDK's caught crashes as events. */
public final class StabilityMonitor {

    private static final StabilityMonitor INSTANCE = new StabilityMonitor();
    private Context context;

    private StabilityMonitor() {
    }

    public static StabilityMonitor getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Logs a caught throwable and, once started, reports it; fatal marks a crash of a public call. */
    public void report(Throwable t, boolean fatal) {
        LOG.e("StabilityMonitor", fatal ? "crash" : "caught", t);
        if (context != null && t != null) {
            PayReporter.reportEvent(context, "crash", String.valueOf(fatal), String.valueOf(t));
        }
    }

    public void reportException(Throwable t, boolean fatal) {
        report(t, fatal);
    }
}
