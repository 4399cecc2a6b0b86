/*
 * Predicate over strings that forwards each test to HttpDataSource$_CC._lambda$static$0 and
 * returns its answer. It has no fields, so the one INSTANCE is shared.
 */
package com.google.android.exoplayer2.upstream;

import com.google.common.base.Predicate;

public final class _$$Lambda$HttpDataSource$18H_1y7mI5iaiXIofkfEy5eA6Y0 implements Predicate {
    public static final _$$Lambda$HttpDataSource$18H_1y7mI5iaiXIofkfEy5eA6Y0 INSTANCE = new _$$Lambda$HttpDataSource$18H_1y7mI5iaiXIofkfEy5eA6Y0();

    private _$$Lambda$HttpDataSource$18H_1y7mI5iaiXIofkfEy5eA6Y0() {
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object obj) {
        return HttpDataSource$_CC._lambda$static$0((String) obj);
    }
}
