/*
 * Checks HideSecureValueManager.generate against the last-use time and the last value held in
 * HideSpUtilFunction over the same preferences. By default a value is reused while its last use is
 * under 8 hours old, and its use time is refreshed once it is over 4 hours old. setReuseTimeSecond
 * shortens the reuse window.
 */
package com.vivo.ad.secureappstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HideSecureValueManagerTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void valueIsReusedForEightHoursAndItsUseTimeRefreshedAfterFour() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences sp = context.getSharedPreferences("secure", Context.MODE_PRIVATE);
        // Reads and writes the same preferences generate uses, so the test can backdate the last
        // use time.
        HideSpUtilFunction store = HideSpUtilFunction.newInstance(context, sp);

        String first = HideSecureValueManager.generate(context, sp);
        assertEquals(first, HideSecureValueManager.generate(context, sp));

        // used 3h ago: reused, use time kept
        long threeHoursAgo = System.currentTimeMillis() - 3 * HOUR;
        // At 3 hours the value is under the 4-hour refresh point, so generate keeps both the value
        // and its timestamp.
        store.updateLastUseTimestamp(threeHoursAgo);
        assertEquals(first, HideSecureValueManager.generate(context, sp));
        assertEquals(threeHoursAgo, store.getLastUseTimestamp());

        // used 5h ago: reused, use time refreshed to now
        store.updateLastUseTimestamp(System.currentTimeMillis() - 5 * HOUR);
        assertEquals(first, HideSecureValueManager.generate(context, sp));
        // At 5 hours the timestamp is moved to now; the 5000 ms tolerance covers the time the call
        // takes.
        assertEquals(System.currentTimeMillis(), store.getLastUseTimestamp(), 5000);

        // used 9h ago: a new value
        store.updateLastUseTimestamp(System.currentTimeMillis() - 9 * HOUR);
        // At 9 hours the value is past the 8-hour reuse window, so a new value is made and stored
        // as the last value.
        String second = HideSecureValueManager.generate(context, sp);
        assertNotEquals(first, second);
        assertEquals(second, store.getLastSecureValue());

        // limits from the app store's reply: reuse 1h
        store.setReuseTimeSecond(3600, 0);
        store.updateLastUseTimestamp(System.currentTimeMillis() - 2 * HOUR);
        assertNotEquals(second, HideSecureValueManager.generate(context, sp));
    }
}
