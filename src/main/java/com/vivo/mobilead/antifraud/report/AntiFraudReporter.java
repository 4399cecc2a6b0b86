/*
 * Builds and sends error reports for the anti-fraud component through one lazily created instance.
 * That instance holds the option taken from VivoAntiFraud.option when it is constructed.
 * buildErrorReport fills a ReportInfo with the SDK fields, OS version and device model, plus
 * channel and app id when the option exists, three identifiers from DeviceIdProvider and a trimmed
 * stack trace. It serializes and encodes that data and wraps it in an outer JSON object. report
 * turns a failed request into such a report and posts it with HttpClient to the given URL.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdProvider;
import com.vivo.mobilead.antifraud.deviceid.ReportInfo;
import com.vivo.mobilead.antifraud.util.IoUtils;

import com.vivo.mobilead.antifraud.net.HttpClient;
import com.vivo.mobilead.antifraud.net.RequestBuilder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class AntiFraudReporter {
    /**
     * Read only once, in the constructor, so an option assigned to VivoAntiFraud.option after the
     * first getInstance call is never seen; while it is null, channel and app id stay unset.
     */
    private VivoAntiFraud.VivoOption vivoOption;

    private AntiFraudReporter(){
        vivoOption = VivoAntiFraud.option;
    }

    public static AntiFraudReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The instance is created when this holder class is first initialized, which is on the first
     * getInstance call, and JVM class initialization runs that creation once.
     */
    public static final class SingletonHolder {
        private static final AntiFraudReporter instance = new AntiFraudReporter();

        private SingletonHolder() {}

        public static AntiFraudReporter getInstance() {
            return instance;
        }
    }

    /**
     * Fills the same device, OS and option fields as buildErrorReport, but with its own decoder
     * keys and without a stack trace or outer JSON wrapper.
     */
    private ReportInfo createBaseRequest() {
        ReportInfo info = new ReportInfo();
        info.setEventId(
                StringDecoder.decode(
                        new byte[]{},
                        206
                )
        );
        info.setSdkName(
                StringDecoder2.decode(
                        new byte[]{},
                        229
                )
        );

        info.setSdkVersion(
                StringDecoder.decode(
                        new byte[]{},
                        239
                )
        );

        info.setOsVersion(Build.VERSION.RELEASE);
        info.setModel(Build.MODEL);
        // 防欺诈接入时，从外部设置的值
        if (this.vivoOption != null) {
            info.setChannel(this.vivoOption.getChannel());
            info.setAppId(this.vivoOption.getAppId());
        }
        DeviceIdProvider provider = DeviceIdProvider.getInstance();
        info.setNamedPrefsId(provider.getNamedPrefsId());
        info.setExternalDirId(provider.getExternalDirId());
        info.setCombinedId(provider.getCombinedId());
        return info;
    }

    /**
     * Returns "" for null input or if writing fails. The loop prints the throwable and then each
     * cause in turn into one buffer, and the text is cut to its first 4096 characters, so a
     * 6000-character trace comes back as 4096.
     */
    private static String stackTraceToString(Throwable error) {
        if (error == null) {
            return "";
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            do {
                error.printStackTrace(printWriter);
                error = error.getCause();
            } while (error != null);
            printWriter.close();

            String trace = stringWriter.toString();
            if (trace.length() > 4096) {
                trace = trace.substring(0, 4096);
            }
            return trace;
        } catch (Exception e) {
            return "";
        }
    }

    /** Sends the error report of a request that failed for good to the address it was meant for. */
    public final void report(String body, String url) {
        // The message carries only the URL and the body length, not the body; a null body throws
        // NullPointerException here before anything is sent.
        byte[] report = buildErrorReport(new IOException(url + " gave no id for " + body.length() + " bytes")).getBytes();
        // The callback's onResponse is empty, so the server reply is discarded.
        new HttpClient().with(RequestBuilder.create(null, url, null)).send(report, false, null,
                new HttpClient.ResponseCallback<Object>(false, 1) {
                    @Override
                    public void onResponse(String response) {
                    }
                });
    }

    /**
     * Returns JSON text on success; any Throwable while building, whether from the device-id
     * provider or the JSON calls, is caught and its toString is returned instead, so callers
     * always get a String and cannot tell the two apart by type.
     */
    public final String buildErrorReport(Throwable error) {
        try {
            ReportInfo info = new ReportInfo();
            info.setEventId(StringDecoder.decode(
                    new byte[]{},
                    111
            ));
            info.setSdkName(StringDecoder.decode(
                    new byte[]{},
                    41
            ));
            
            info.setSdkVersion(StringDecoder.decode(
                    new byte[]{},
                    64
            ));
            info.setOsVersion(Build.VERSION.RELEASE);
            info.setModel(Build.MODEL);
            // 防欺诈接入时，从外部设置的值
            if (this.vivoOption != null) {
                info.setChannel(this.vivoOption.getChannel());
                info.setAppId(this.vivoOption.getAppId());
            }
            DeviceIdProvider provider = DeviceIdProvider.getInstance();
            info.setNamedPrefsId(provider.getNamedPrefsId());
            info.setExternalDirId(provider.getExternalDirId());
            info.setCombinedId(provider.getCombinedId());
            // The stack trace goes only into the inner ReportInfo, which is serialized by
            // IoUtils.toJson and encoded by IoUtils.encode before it is placed in the outer
            // object.
            info.setStackTrace(stackTraceToString(error));
            byte[] payload = IoUtils.toJson(info).toString().getBytes();
            String uploadData = IoUtils.encode(payload);
            JSONObject object = new JSONObject();
            // The outer object repeats the combined id in plain form next to the encoded payload.
            object.put(StringDecoder.decode(
                    new byte[]{},
                    103
            ), info.getCombinedId());
            object.put(StringDecoder.decode(
                    new byte[]{},
                    154
            ), StringDecoder.decode(
                    new byte[]{},
                    222
            ));
            // Without an option this key is left out entirely rather than set to null.
            if (this.vivoOption != null) {
                object.put(StringDecoder2.decode(
                        new byte[]{},
                        223
                ), this.vivoOption.getAppId());
            }
            
            // The integer 1 and the two empty strings are fixed, so only the payload, combined id
            // and app id differ between calls.
            object.put(StringDecoder.decode(
                    new byte[]{},
                    44
            ), 1);
            object.put(StringDecoder.decode(
                    new byte[]{},
                    53
            ), uploadData);
            object.put(StringDecoder2.decode(
                    new byte[]{},
                    107
            ), "");
            object.put(StringDecoder2.decode(
                    new byte[]{},
                    207
            ), "");

            return object.toString();
        } catch (Throwable t) {
            return t.toString();
        }
    }
}
