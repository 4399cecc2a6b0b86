/*
 * Turns start timings and plugin install steps into events sent through PayReporter.reportEvent,
 * each under a fixed event name with its numbers turned to strings. report has two forms: one
 * records how the client was made together with the InitStats text, the other a plugin's load with
 * its name and a count. Install tracking sends a start event with its priority, then a result
 * event with result, status and priority.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.report.PayReporter;

/** Reports how the client was loaded and how plugin installs went. */
public final class StabilityReporter {

    /** Times of the SDK's start. */
    public static class InitStats {
        public long clientLoadMillis;
        public long initFinishMillis;
        public long totalMillis;

        @Override
        public String toString() {
            // This text is what the client_load event carries; when report gets a null stats,
            // String.valueOf sends the word null instead.
            return "InitStats{load=" + clientLoadMillis + ", finish=" + initFinishMillis + ", total=" + totalMillis + "}";
        }
    }

    private StabilityReporter() {
    }

    /** How the client was made: 0 plugin, 1 built-in, 2 plugin unusable, 3 timeout. */
    public static void report(Context context, int clientType, InitStats stats) {
        PayReporter.reportEvent(context, "client_load", String.valueOf(clientType), String.valueOf(stats));
    }

    public static void report(Context context, int clientType, String pluginName, int count) {
        PayReporter.reportEvent(context, "plugin_load", String.valueOf(clientType), pluginName, String.valueOf(count));
    }

    public static void onInstallStart(Context context, String priority) {
        PayReporter.reportEvent(context, "plugin_install_start", priority);
    }

    public static void reportInstallResult(Context context, int result, int status, String priority) {
        PayReporter.reportEvent(context, "plugin_install", String.valueOf(result), String.valueOf(status), priority);
    }
}
