/*
 * Checks UmengAnalyticsBridge and the app's analytics helpers against MobclickAgent's record of
 * calls. MobclickAgent.received keeps one string per call in order, so each test clears it before
 * reading its entries by index.
 */
package com.talmetec.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

import app.analytics.UmengAnalytics;
import app.cache.events.ActiveState;
import app.crash.callback.CrashLogClient;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsBridgeTest {

    /** The provider starts Umeng in manual page mode and hands it events with the device fields, and payments. */
    @Test
    public void startsUmengAndSendsEventsAndPayments() {
        Application app = RuntimeEnvironment.getApplication();
        UmengAnalyticsBridge bridge = new UmengAnalyticsBridge();
        // init reports success and switches MobclickAgent to legacy manual page mode.
        assertTrue(bridge.init(app));
        assertEquals(MobclickAgent.PageMode.LEGACY_MANUAL, MobclickAgent.pageMode);
        // Clears earlier records so that index 0 is the event and index 1 the payment.
        MobclickAgent.received.clear();
        HashMap<String, String> params = new HashMap<>();
        params.put("score", "10");
        bridge.event(app, "game_over", params);
        bridge.pay(6.0, 60.0, 2);
        // HashMap iteration order is not fixed, so only the prefix and the score entry are
        // checked, not the whole map text.
        assertTrue(MobclickAgent.received.get(0), MobclickAgent.received.get(0).startsWith("event game_over {"));
        assertTrue(MobclickAgent.received.get(0).contains("score=10"));
        // A payment is recorded as its three arguments joined with spaces, in call order.
        assertEquals("pay 6.0 60.0 2", MobclickAgent.received.get(1));
    }

    /** An uploaded crash log's id goes to the app's analytics as an event. */
    @Test
    public void uploadedCrashLogIsReported() {
        // A generated crash log's id is reported as an event, which ActiveState marks as a query
        // event trigger under the decoded name.
        new CrashLogClient().onLogGenerated(new File("crash.log"), "log-1");
        assertTrue(ActiveState.getInstance().isQueryEventTrigger(StringDecoder2.decode(new byte[]{}, 163)));
    }

    /** A timed event reports its stay time, capped at 40 seconds. */
    @Test
    public void stayTimeIsCappedAt40() {
        MobclickAgent.received.clear();
        // A stay of 55 seconds is cut to the 40-second cap before it reaches MobclickAgent.
        UmengAnalytics.logTimedEvent("stage_end", 55);
        assertTrue(MobclickAgent.received.get(0), MobclickAgent.received.get(0).contains(StringDecoder.decode(new byte[]{}, 125) + "=40"));
    }
}
