/*
 * Checks that a template's NAnim shake button passes a phone shake on to its interaction listener.
 * A VafContext builds a template with an 8006 node named "anim" and a plain node named "hand". The
 * anim gets a listener, its animation resources, and window focus. The test then feeds orientation
 * and accelerometer events through Robolectric's ShadowSensorManager. It expects exactly one
 * onShake, reporting an angle of 20.
 */
package com.vivo.ad.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder2;

/** A template's shake button (anim type 5): once its window has focus, a shake of the phone reaches the template's listener. */
@RunWith(RobolectricTestRunner.class)
public class ShakeListenerImplTest {
    /**
     * JUnit creates a new instance for each test method, so this list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void aShakeOfTheFocusedButtonReachesTheTemplate() throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = screen.get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // the device answers the sensor service under the name the code asks for it
        Shadow.<ShadowContextImpl>extract(activity.getBaseContext()).setSystemService(StringDecoder2.decode(new byte[]{}, 76), sensors);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // Registers one sensor of each type the test later sends events for, so the shadow manager
        // has a sensor of each kind to hand out.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));

        VafContext vafContext = new VafContext(activity);
        // Without this registration, the 8006 node could not be built as an NAnim, and the cast
        // below would fail.
        vafContext.getViewManager().registerBuilder(NAnim.Builder.VIEW_ID, new NAnim.Builder());
        ViewBase root = vafContext.getViewManager().getContainer(new JSONObject("{type: 1, children: ["
                + "{type: 8006, attrs: {name: 'anim', '#000211': 5, '#000045': 0}}, {type: 1, attrs: {name: 'hand'}}]}")).getVirtualView();
        NAnim anim = (NAnim) root.findViewBaseByName("anim");
        anim.setInteractionListener(new DynamicInteractionListener() {
            public void onClick(ViewBase view, boolean withAnim, String deeplink, int absLeft, int absTop, int x, int y) { }
            public void onSlide(ViewBase view, boolean withAnim, String deeplink, int direction, double distance,
                                int absLeft, int absTop, int x, int y) { }
            public void onShake(ViewBase view, ShakeData shakeData, boolean withAnim) {
                events.add("shake " + (int) shakeData.getSensorAngle());
            }
        });
        anim.setAnimationRes(new ADItemData(new JSONObject()), root.findViewBaseByName("hand"));
        // Gives the native view window focus, which the shake button needs before a shake reaches
        // the listener.
        anim.getNativeView().onWindowFocusChanged(true);

        // The turn goes 10°, 40°, then 20°, and is followed by an accelerometer step from 0 to 5.
        // The reported angle of 20 equals the last orientation reading.
        send(shadowSensors, Sensor.TYPE_ORIENTATION, 10, 0, 0);
        send(shadowSensors, Sensor.TYPE_ORIENTATION, 40, 0, 0);
        send(shadowSensors, Sensor.TYPE_ORIENTATION, 20, 0, 0);
        send(shadowSensors, Sensor.TYPE_ACCELEROMETER, 0, 0, 0);
        send(shadowSensors, Sensor.TYPE_ACCELEROMETER, 5, 0, 0);
        assertEquals("[shake 20]", events.toString());
        screen.close();
    }

    /**
     * Each send waits 5 ms and stamps the event with System.nanoTime(), so every event has a later
     * timestamp than the one before it.
     */
    private static void send(ShadowSensorManager sensors, int type, float... values) throws InterruptedException {
        Thread.sleep(5);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
                .setValues(values).setTimestamp(System.nanoTime()).build());
    }
}
