/*
 * Supplies a Constructor to DefaultExtractorsFactory.ExtensionLoader through its
 * ConstructorSupplier interface. getConstructor forwards to the static
 * DefaultExtractorsFactory._lambda$KA6_YBAxJXJ_y_JXyqtnF6MYxOI and returns its result unchanged.
 * The class holds no fields, so the single INSTANCE can be shared by every caller.
 */
package com.google.android.exoplayer2.extractor;

import java.lang.reflect.Constructor;

public final class _$$Lambda$DefaultExtractorsFactory$KA6_YBAxJXJ_y_JXyqtnF6MYxOI implements DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier {
    public static final _$$Lambda$DefaultExtractorsFactory$KA6_YBAxJXJ_y_JXyqtnF6MYxOI INSTANCE = new _$$Lambda$DefaultExtractorsFactory$KA6_YBAxJXJ_y_JXyqtnF6MYxOI();

    @Override // com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public final Constructor getConstructor() {
        return DefaultExtractorsFactory._lambda$KA6_YBAxJXJ_y_JXyqtnF6MYxOI();
    }

    private _$$Lambda$DefaultExtractorsFactory$KA6_YBAxJXJ_y_JXyqtnF6MYxOI() {
    }
}
