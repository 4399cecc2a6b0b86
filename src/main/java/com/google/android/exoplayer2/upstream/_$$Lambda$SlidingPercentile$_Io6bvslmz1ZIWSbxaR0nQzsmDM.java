/*
 * Comparator over SlidingPercentile.Sample objects that forwards to
 * SlidingPercentile._lambda$static$1. This gives an ordering separate from the one backed by
 * _lambda$static$0.
 */
package com.google.android.exoplayer2.upstream;

import java.util.Comparator;

public final class _$$Lambda$SlidingPercentile$_Io6bvslmz1ZIWSbxaR0nQzsmDM implements Comparator {
    public static final _$$Lambda$SlidingPercentile$_Io6bvslmz1ZIWSbxaR0nQzsmDM INSTANCE = new _$$Lambda$SlidingPercentile$_Io6bvslmz1ZIWSbxaR0nQzsmDM();

    private _$$Lambda$SlidingPercentile$_Io6bvslmz1ZIWSbxaR0nQzsmDM() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return SlidingPercentile._lambda$static$1((SlidingPercentile.Sample) obj, (SlidingPercentile.Sample) obj2);
    }
}
