/*
 * Counts incoming string events and reports analytics events when counters or timing windows cross
 * thresholds. record raises two level counters, keeps up to nine elapsed-realtime stamps to spot
 * bursts, then, for accepted strings, marks a slot in a 16-entry ring buffer and calls flush once
 * six slots are counted. markSet writes PRESENT slots and can lower that count. trackTime counts
 * accepted calls inside a 60000-unit window and calls reportElapsed when the count passes 100.
 * Every event goes through sendEvent, and ring-buffer state is guarded by locking the timer array.
 */
package sdk.ads.base.agent;

import android.text.TextUtils;

import com.device.DeviceInfo2;
import com.app.analytics.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ad.manager.core.StatsReporter;
import app.base.impl.transport.log.Logger;
import app.util.BaseSingleton;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ActionHandler extends BaseSingleton {

    /**
     * Shared instance returned by getInstance.
     */
    public static final ActionHandler eventSink = new ActionHandler();

    public static ActionHandler getInstance() {
        return eventSink;
    }

    /**
     * Raised on every record call; reportLevels fires only when it exactly equals 20, 30, 40 or
     * 50, so each level fires once as the counter climbs.
     */
    public int backgroundSeconds;
    /**
     * Raised only when record's argument equals one fixed string; reportLevels checks it against
     * 10, 20 and 30.
     */
    public int lastUpdate;

    /**
     * Ring slots hold 0 (untouched), PRESENT or TRACKED; record and markSet lock on this array.
     */
    public final int[] timer = new int[16];
    public long totalSeconds;
    public int activeSeconds;

    public int count;
    /**
     * Write position into timer, used modulo 16 and shared by record and markSet.
     */
    public int elapsedSeconds;

    /**
     * Burst timestamps; record never lets this hold more than nine entries.
     */
    public ArrayList<Long> handler = new ArrayList<>();

    public void reportLevels() {

        switch (backgroundSeconds) {
            case 50:
                track(StringDecoder.decode(new byte[]{}, 13));
                break;
            case 40:
                track(StringDecoder.decode(new byte[]{}, 35));
                break;
            case 30:
                track(StringDecoder2.decode(new byte[]{}, 189));
                break;
            case 20:
                track(StringDecoder.decode(new byte[]{}, 130));
                break;
        }

        switch (lastUpdate) {
            case 30:
                track(StringDecoder.decode(new byte[]{}, 79));
                break;
            case 20:
                track(StringDecoder2.decode(new byte[]{}, 106));
                break;
            case 10:
                track(StringDecoder2.decode(new byte[]{}, 137));
                break;
        }

    }

    public final boolean isAllowed(String s) {

        // Null or empty input is rejected before lowercasing.
        if (TextUtils.isEmpty(s)) return false;

        // Case-insensitive test: a string containing any of three substrings is rejected.
        s = s.toLowerCase();
        return !s.contains(StringDecoder2.decode(new byte[]{}, 241)) && !s.contains(StringDecoder.decode(new byte[]{}, 5))
                && !s.contains(StringDecoder2.decode(new byte[]{}, 167));
    }

    public final void flush() {
        track(StringDecoder2.decode(new byte[]{}, 175));
        Logger.logPair(StringDecoder2.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 239));
    }

    public void track(String eventName) {
        sendEvent(eventName, null);
    }


    public void record(String s) {

        backgroundSeconds++;
        if (s.equals(StringDecoder2.decode(new byte[]{}, 36))) lastUpdate++;

        // With nine stamps held, the oldest is compared with now: if it is within 180 (e.g. stamps
        // starting at 1000 and a call at 1150), the list is cleared and an event fires; otherwise
        // the window slides by one.
        if (handler.size() >= 9) {
            if (handler.size() == 9) {
                if (DeviceInfo2.getElapsedRealtime() - handler.get(0) <= 180L) {
                    handler.clear();
                    track(StringDecoder.decode(new byte[]{}, 76));
                } else {
                    handler.remove(0);
                    handler.add(DeviceInfo2.getElapsedRealtime());
                }
            }
        } else {
            handler.add(DeviceInfo2.getElapsedRealtime());
        }

        // Runs after both counters change so a threshold fires on the call that reaches it.
        reportLevels();

        // The filter comes after counting, so rejected strings still count toward levels and
        // bursts.
        if (!isAllowed(s)) {
            return;
        }

        synchronized (timer) {

            Logger.logLine(StringDecoder2.decode(new byte[]{}, 106),
                    StringDecoder2.decode(new byte[]{}, 53) + elapsedSeconds + StringDecoder.decode(new byte[]{}, 249) + activeSeconds);


            // Before wrapping this reads the slot being written; after it, the slot one ahead,
            // e.g. elapsedSeconds 16 reads slot 1 while writing slot 0.
            int index2start = elapsedSeconds;
            if (index2start >= timer.length) {
                // The ring buffer has wrapped around.
                index2start = (index2start + 1) % timer.length;
            }

            // A slot already TRACKED is not counted twice.
            if (timer[index2start] != TRACKED) {
                activeSeconds++;
            }

            timer[elapsedSeconds % timer.length] = TRACKED;

            elapsedSeconds++;

            Logger.logLine(StringDecoder2.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 183) + elapsedSeconds + StringDecoder.decode(new byte[]{}, 105) + activeSeconds);

            // On the sixth counted slot, flush fires and position, count and all slots reset to
            // zero.
            if (activeSeconds >= 6) {
                flush();
                elapsedSeconds = 0;
                activeSeconds = 0;
                System.arraycopy(new int[timer.length], 0, timer, 0, timer.length); // Reset the array.
            }
        }
    }

    public final void reportElapsed() {
        track(StringDecoder.decode(new byte[]{}, 41));
        Logger.logPair(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 92));
    }

    public void sendEvent(String s, Map<String, String> q) {

        // A null map posts a single event; otherwise the map goes along as parameters.
        if (q != null) StatsReporter.postEventDefault(s, q);
        else StatsReporter.postSingle(s);

        try {
            Map<String, Object> e = new HashMap<>();
            // Copied into an Object-valued map for Analytics; any exception there is swallowed.
            if (q != null) e.putAll(q);
            Analytics.trackEventWithParams(s, e);
        } catch (Exception ignore) {
        }
    }

    public void reportEvent(Map<String, String> map) {
        sendEvent(StringDecoder2.decode(new byte[]{}, 158), map);
        Logger.logPair(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 236));
    }

    private static final int PRESENT = 1;
    private static final int TRACKED = 2;

    public void markSet(String s) {
        if (!isAllowed(s)) {
            return;
        }

        synchronized (timer) {
            byte[] encoded = {58, 85, 59, 82, 38, 73, 59, 104, 0, 111, 24, 56, 24, 56, 91, 55, 94, 61, 86, 23, 121, 29,
                    78, 38, 73, 62, 125, 18, 103, 9, 125, 14, 46, 19, 51};
            Logger.logLine(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(encoded, 87) + elapsedSeconds + StringDecoder.decode(new byte[]{}, 122) + activeSeconds);

            int index2start = elapsedSeconds;
            if (index2start >= timer.length) {
                index2start = (index2start + 1) % timer.length;
            }

            // Overwriting a TRACKED slot removes its earlier count.
            if (timer[index2start] == TRACKED) {
                activeSeconds--;
            }

            timer[elapsedSeconds % timer.length] = PRESENT;

            elapsedSeconds++;
        }
    }

    public void trackTime(String s) {
        if (!isAllowed(s)) {
            return;
        }

        Logger.logLine(StringDecoder2.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 81) + count + StringDecoder.decode(new byte[]{}, 100) + totalSeconds);

        // totalSeconds holds the window's start timestamp; count is the number of accepted calls
        // since then.
        long delta = DeviceInfo2.getElapsedRealtime() - totalSeconds;

        if (delta > 60000 || delta < 0) { // Window expired or clock went backwards.
            totalSeconds = DeviceInfo2.getElapsedRealtime(); // Set last time to now.
            count = 0; // Reset the counter.
        }

        count++;

        // The 101st call within one window fires reportElapsed and starts a new window.
        if (count > 100) {
            totalSeconds = DeviceInfo2.getElapsedRealtime(); // Set last time to now.
            count = 0; // Reset the counter.
            reportElapsed();
        }
    }
}
