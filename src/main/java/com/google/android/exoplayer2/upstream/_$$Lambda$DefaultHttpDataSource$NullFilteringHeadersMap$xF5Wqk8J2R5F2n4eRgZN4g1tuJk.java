/*
 * Predicate over header keys that forwards each test to
 * DefaultHttpDataSource.NullFilteringHeadersMap._lambda$keySet$0. The class holds no state, so
 * INSTANCE can be passed to any filtering call.
 */
package com.google.android.exoplayer2.upstream;

import com.google.common.base.Predicate;

public final class _$$Lambda$DefaultHttpDataSource$NullFilteringHeadersMap$xF5Wqk8J2R5F2n4eRgZN4g1tuJk implements Predicate {
    public static final _$$Lambda$DefaultHttpDataSource$NullFilteringHeadersMap$xF5Wqk8J2R5F2n4eRgZN4g1tuJk INSTANCE = new _$$Lambda$DefaultHttpDataSource$NullFilteringHeadersMap$xF5Wqk8J2R5F2n4eRgZN4g1tuJk();

    private _$$Lambda$DefaultHttpDataSource$NullFilteringHeadersMap$xF5Wqk8J2R5F2n4eRgZN4g1tuJk() {
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        return DefaultHttpDataSource.NullFilteringHeadersMap._lambda$keySet$0((String) obj);
    }
}
