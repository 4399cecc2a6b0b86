package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/** Blocks the second call of a method that may be called only once per process. */
public final class DoubleCallInterceptor {

    private static final Set<String> CALLED = new HashSet<>();

    private DoubleCallInterceptor() {
    }

    public static synchronized boolean intercept(String methodSignature) {
        return !CALLED.add(methodSignature);
    }
}
