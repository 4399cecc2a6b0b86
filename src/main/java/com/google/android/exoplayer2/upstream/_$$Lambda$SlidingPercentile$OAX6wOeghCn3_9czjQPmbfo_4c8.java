/*
 * Comparator over SlidingPercentile.Sample objects that forwards to
 * SlidingPercentile._lambda$static$0. The class is stateless, so INSTANCE is shared.
 */
package com.google.android.exoplayer2.upstream;

import java.util.Comparator;

public final class _$$Lambda$SlidingPercentile$OAX6wOeghCn3_9czjQPmbfo_4c8 implements Comparator {
    public static final _$$Lambda$SlidingPercentile$OAX6wOeghCn3_9czjQPmbfo_4c8 INSTANCE = new _$$Lambda$SlidingPercentile$OAX6wOeghCn3_9czjQPmbfo_4c8();

    private _$$Lambda$SlidingPercentile$OAX6wOeghCn3_9czjQPmbfo_4c8() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return SlidingPercentile._lambda$static$0((SlidingPercentile.Sample) obj, (SlidingPercentile.Sample) obj2);
    }
}
