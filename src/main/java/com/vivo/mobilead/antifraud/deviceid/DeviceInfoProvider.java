/*
 * Builds the JSON device report for the anti-fraud server. It holds the model and OS release, the
 * id set filled by DeviceKeyResolver and DeviceIdProvider, the id from DeviceIdFetcher under the
 * key oaid, and the battery extras. Depending on flags it adds the sensor list, environment info
 * and static fields. Top-level keys named in the option's disabled set are removed before the JSON
 * is turned into a string, and any failure gives an empty string.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.device.DeviceKeyResolver;
import com.vivo.mobilead.antifraud.device.EmulatorDetector;
import com.vivo.mobilead.antifraud.device.SensorInfoCollector;
import com.vivo.mobilead.antifraud.device.StaticFieldCollector;
import com.vivo.mobilead.antifraud.device.StickyIntentInfo;
import com.vivo.mobilead.antifraud.device.fetch.DeviceIdFetcher;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.util.IoUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;

/** Collects the device information that the anti-fraud server is sent (flags: bit 0 lite, bit 1 extended). */
public final class DeviceInfoProvider {

    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public String collectInfo(int flags) {
        try {
            Set<String> disabled = VivoAntiFraud.option != null ? VivoAntiFraud.option.getDisabledKeys() : null;
            JSONObject info = new JSONObject();
            info.put("model", Build.MODEL);
            info.put("os", Build.VERSION.RELEASE);
            ResultCallback ids = new ResultCallback();
            DeviceKeyResolver.reportDeviceKey(ids);
            try {
                DeviceIdProvider.getInstance().fillInfo(ids);
            } catch (Exception ignored) {
                // If filling the ids fails, only the combined id is recorded.
                ids.setCombinedId(DeviceIdProvider.getInstance().getCombinedId());
            }
            info.put("ids", IoUtils.toJson(ids));
            info.put("oaid", new DeviceIdFetcher(AppContextHolder.context).getDeviceId());
            info.put("battery", new JSONObject(StickyIntentInfo.getIntExtras()));
            // Bit 0 (lite) leaves out sensors and env, and bit 1 adds static fields; e.g. flags 0
            // gives sensors and env, 2 gives both plus fields, and 3 gives fields without sensors
            // or env.
            if ((flags & 1) == 0) {
                info.put("sensors", new JSONArray(SensorInfoCollector.listSensorInfo()));
                info.put("env", EmulatorDetector.buildDeviceInfo(Build.DISPLAY, Build.HARDWARE));
            }
            if ((flags & 2) != 0) {
                info.put("fields", new JSONObject(StaticFieldCollector.collectStaticFields(true)));
            }
            if (disabled != null) {
                // Removal comes after every put, so any top-level key, including ids or model, can
                // be withheld; keys inside nested objects are not touched.
                for (String key : disabled) {
                    info.remove(key);
                }
            }
            return info.toString();
        } catch (Exception e) {
            // Any failure returns an empty string instead of a partly built report.
            return "";
        }
    }

    /** The id kept in the device-id stores, if any. */
    public String getStoredId() {
        return DeviceIdProvider.getInstance().getCombinedId();
    }
}
