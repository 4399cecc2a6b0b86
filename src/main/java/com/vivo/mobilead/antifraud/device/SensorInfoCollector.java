/*
 * Builds one string per sensor the device reports, made of its numeric type, a decoded separator
 * and its vendor name, using the context in AppContextHolder.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class SensorInfoCollector {
    public static List<String> listSensorInfo() {
        List<String> sensorActive = new ArrayList<>();
        try {
            Context context = AppContextHolder.context;
            if (context != null) {
                SensorManager manager = (SensorManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 21));
                // -1 is Sensor.TYPE_ALL, so sensors of every type are listed.
                List<Sensor> sensors = manager.getSensorList(-1);
                for (Sensor sensor : sensors) {
                    sensorActive.add(sensor.getType() + StringDecoder2.decode(new byte[]{}, 180) + sensor.getVendor());
                }
            }
        } catch (Exception e) {
        }
        // A null context gives an empty list; an exception midway returns the entries added before
        // it.
        return sensorActive;
    }
}
