/*
 * Checks that SafeNativeAdListener passes each of the four callbacks to the wrapped listener and
 * does not let what it throws escape. The listener throws runtime exceptions and, in onClick, an
 * Error. The list shows that every call still arrived, in order, with the same objects.
 */
package com.vivo.ad.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.vivo.ad.model.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SafeNativeAdListenerTest {

    @Test
    public void forwardsEachCallAndSwallowsTheListenersException() {
        final List<Object> seen = new ArrayList<>();
        // Each method records its call before throwing, so a call that never reached the listener
        // leaves a gap in seen.
        NativeAdListener throwing = new NativeAdListener() {
            public void onADLoaded(List<NativeResponse> list) { seen.add(list); throw new IllegalStateException("loaded"); }
            public void onNoAD(AdError error) { seen.add(error); throw new IllegalStateException("no ad"); }
            public void onAdShow(NativeResponse r) { seen.add("show"); throw new RuntimeException(); }
            // An Error, not an Exception, so the wrapper must stop this too for the test to pass.
            public void onClick(NativeResponse r) { seen.add("click"); throw new Error("click"); }
        };
        SafeNativeAdListener safe = new SafeNativeAdListener(throwing);
        List<NativeResponse> ads = Collections.emptyList();
        AdError error = new AdError(40218, "none", null, null, null);

        safe.onADLoaded(ads);
        safe.onNoAD(error);
        safe.onAdShow(null);
        safe.onClick(null);

        // Four entries mean that no throw cut off the calls made after it.
        assertEquals(4, seen.size());
        // The same list instance was passed through unchanged.
        assertSame(ads, seen.get(0));
        assertSame(error, seen.get(1));
        assertEquals("click", seen.get(3));
    }
}
