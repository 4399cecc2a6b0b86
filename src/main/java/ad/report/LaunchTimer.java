/*
 * Keeps two timestamps for the app. The first is the time of the very first launch, persisted
 * through MmkvStore and written only once. The second is the start of the current run, reset on
 * every init call. getElapsedMillis measures from the first, getElapsedSeconds from the second.
 * init needs MMKV to be ready, and MmkvStore.init calls it right after setting up the store.
 */
package ad.report;

import app.util.BaseSingleton;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class LaunchTimer extends BaseSingleton {
    public long firstLaunchTime;
    public long startTime;

    public static LaunchTimer instance() {
        return (LaunchTimer) getInstance(LaunchTimer.class);
    }

    public void init() {
        long now = System.currentTimeMillis();
        firstLaunchTime = MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 135), 0L);
        // A stored 0 means no first launch was recorded yet, so the current time becomes the
        // permanent value.
        if (0 == firstLaunchTime) {
            MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 135), now);
            firstLaunchTime = now;
        }

        long lastTime = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 24), 0L);
        // compared, but the result is not used
        int order = 0L < lastTime ? -1 : 0L == lastTime ? 0 : 1;
        // Overwritten on each init, so this key only ever holds the start of the latest run.
        MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 24), now);
        startTime = now;
    }

    public long getElapsedMillis() {
        long now = System.currentTimeMillis();
        // Returns 0 if the clock is at or before the first launch, for example after the clock is
        // set back. Before init, firstLaunchTime is 0 and the result is the whole epoch time.
        if (now > firstLaunchTime) {
            return now - firstLaunchTime;
        }
        return 0L;
    }

    public int getElapsedSeconds() {
        long now = System.currentTimeMillis();
        if (now > startTime) {
            // Integer division truncates, so 2999 ms counts as 2 seconds.
            return (int) ((now - startTime) / 1000);
        }
        return 0;
    }
}
