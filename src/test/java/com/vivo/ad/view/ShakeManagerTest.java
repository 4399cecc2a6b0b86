/*
 * Checks ShakeManager by calling onSensorChanged directly with built events, without registering
 * any sensor. The manager helper sets the shake type, marks the view effective, sets a zero speed
 * interval, and records onShake and onCancel into a shared list. The first test shows that a shake
 * needs both the angle span and the speed threshold. The second test shows that a type-7 twist
 * fires once and that turning back cancels it.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShakeManagerTest {
    /**
     * All managers in a test write to this one list, so the final "[shake 4 20]" also proves that
     * the slow and narrow managers added nothing.
     */
    private final List<String> events = new ArrayList<>();

    private ShakeManager manager(int type) {
        ShakeManager m = new ShakeManager(RuntimeEnvironment.getApplication());
        m.setType(type);
        m.setViewEffective(true);
        m.setSpeedSamplingInterval(0);
        m.setOnShakeListener(new ShakeManager.OnShakeListener() {
            @Override
            public void onShake(int type, double angle, double strength) {
                events.add("shake " + type + " " + (int) angle);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        return m;
    }

    /**
     * The 5 ms sleep and nanoTime timestamp give each event a real, later time than the one before
     * it.
     */
    private static void send(ShakeManager m, int sensorType, float... values) throws InterruptedException {
        Thread.sleep(5);
        m.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(sensorType))
                .setValues(values).setTimestamp(System.nanoTime()).build());
    }

    /** Turn from 10° to 40° and back to 20°, then move the phone by accel (m/s² over ~5ms). */
    private void shake(ShakeManager m, float accel) throws InterruptedException {
        // The orientation readings span 40 − 10 = 30°, and 20 is the last reading.
        send(m, Sensor.TYPE_ORIENTATION, 10, 0, 0);
        send(m, Sensor.TYPE_ORIENTATION, 40, 0, 0);
        send(m, Sensor.TYPE_ORIENTATION, 20, 0, 0);
        send(m, Sensor.TYPE_ACCELEROMETER, 0, 0, 0);
        send(m, Sensor.TYPE_ACCELEROMETER, accel, 0, 0);
    }

    @Test
    public void shakeNeedsBothTheAngleAndTheSpeedThreshold() throws Exception {
        ShakeManager slow = manager(4);
        shake(slow, 0.1f); // speed ~2 < 10
        assertEquals("[]", events.toString());

        ShakeManager narrow = manager(4);
        narrow.setAngleThreshold(35); // the turn spans 30°
        shake(narrow, 5f);
        assertEquals("[]", events.toString());

        ShakeManager shaken = manager(4);
        shake(shaken, 5f);
        // Only the manager with the default angle threshold and an acceleration of 5 fires, with
        // type 4 and angle 20.
        assertEquals("[shake 4 20]", events.toString());
        // 10 is the speed threshold that the slow case, at about 2, stayed below.
        assertTrue(shaken.getMaxSpeed() >= 10);
    }

    @Test
    public void twistFiresOnceAndTurningBackCancels() throws Exception {
        ShakeManager m = manager(7);
        m.setAngleSamplingInterval(10_000);
        send(m, Sensor.TYPE_ORIENTATION, 10, 0, 0);
        send(m, Sensor.TYPE_ORIENTATION, 40, 0, 0); // 30° twist
        send(m, Sensor.TYPE_ACCELEROMETER, 0, 0, 0);
        send(m, Sensor.TYPE_ACCELEROMETER, 5, 0, 0);
        // The acceleration drops back to 0 after the step, and the listener has still heard
        // exactly one shake.
        send(m, Sensor.TYPE_ACCELEROMETER, 0, 0, 0);
        // The reported angle is the span of the twist, 40 − 10 = 30.
        assertEquals("[shake 7 30]", events.toString());
        send(m, Sensor.TYPE_ORIENTATION, 30, 0, 0); // back by 10° >= 5°, fast enough
        assertEquals("[shake 7 30, cancel]", events.toString());
    }
}
