/*
 * Predicate over header map entries that forwards each test to
 * DefaultHttpDataSource.NullFilteringHeadersMap._lambda$entrySet$1. The class holds no state, so
 * INSTANCE can be passed to any filtering call.
 */
package com.google.android.exoplayer2.upstream;

import com.google.common.base.Predicate;

import java.util.Map;

public final class _$$Lambda$DefaultHttpDataSource$NullFilteringHeadersMap$VcmwUbBgkdnWA9LyOZRU7gJ99o4 implements Predicate {
    public static final _$$Lambda$DefaultHttpDataSource$NullFilteringHeadersMap$VcmwUbBgkdnWA9LyOZRU7gJ99o4 INSTANCE = new _$$Lambda$DefaultHttpDataSource$NullFilteringHeadersMap$VcmwUbBgkdnWA9LyOZRU7gJ99o4();

    private _$$Lambda$DefaultHttpDataSource$NullFilteringHeadersMap$VcmwUbBgkdnWA9LyOZRU7gJ99o4() {
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        return DefaultHttpDataSource.NullFilteringHeadersMap._lambda$entrySet$1((Map.Entry) obj);
    }
}
