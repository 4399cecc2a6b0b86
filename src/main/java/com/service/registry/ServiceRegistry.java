package com.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.core.common.base.registry.RegistryProvider;
import app.cache.events.ActionHandler;
import app.cache.view.callback.menu.event.LifecycleHook;

public final class ServiceRegistry implements RegistryProvider {
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        // Default implementation registered under index 0
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new ActionHandler());
        registry.put(LifecycleHook.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return registry;
    }
}
