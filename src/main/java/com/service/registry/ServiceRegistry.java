package com.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.core.common.base.registry.RegistryProvider;
import sdk.core.common.base.registry.service.RegisteredService;
import sdk.core.platform.impl.RegisteredServiceImpl;

public final class ServiceRegistry implements RegistryProvider {
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        // Default implementation registered under index 0
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new RegisteredServiceImpl());
        registry.put(RegisteredService.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return registry;
    }
}
