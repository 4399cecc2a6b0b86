/*
 * Supplies a Constructor to DefaultExtractorsFactory.ExtensionLoader through its
 * ConstructorSupplier interface. getConstructor forwards to the static
 * DefaultExtractorsFactory._lambda$Y_5RUH0i1GKEUDTHUrbnSZeeh9Q and returns its result unchanged.
 * The class holds no fields, so the single INSTANCE can be shared by every caller.
 */
package com.google.android.exoplayer2.extractor;

import java.lang.reflect.Constructor;

public final class _$$Lambda$DefaultExtractorsFactory$Y_5RUH0i1GKEUDTHUrbnSZeeh9Q implements DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier {
    public static final _$$Lambda$DefaultExtractorsFactory$Y_5RUH0i1GKEUDTHUrbnSZeeh9Q INSTANCE = new _$$Lambda$DefaultExtractorsFactory$Y_5RUH0i1GKEUDTHUrbnSZeeh9Q();

    @Override // com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public final Constructor getConstructor() {
        return DefaultExtractorsFactory._lambda$Y_5RUH0i1GKEUDTHUrbnSZeeh9Q();
    }

    private _$$Lambda$DefaultExtractorsFactory$Y_5RUH0i1GKEUDTHUrbnSZeeh9Q() {
    }
}
