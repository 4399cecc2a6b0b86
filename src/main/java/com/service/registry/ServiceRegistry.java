/*
 * Maps each service interface to a `SparseArray` of implementations keyed by index, and fills the
 * map once in the static initializer. Each entry holds a single implementation at index 0.
 * `getRegistry` hands out the same static map to every caller.
 */
package com.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.ads.launch.ActivityTracker;
import app.cache.events.ActionHandler;
import app.cache.view.callback.menu.event.LifecycleHook;
import app.core.base.common.api.lifecycle.LifecycleListener;
import app.dialog.service.AppLifecycleBridge;
import app.sdk.service.LoginServiceImpl;
import app.ui.view.callback.menu.event.MenuCallback;
import app.ui.view.callback.menu.event.LogApi;
import sdk.core.common.base.registry.RegistryProvider;
import sdk.core.common.base.registry.service.RegisteredService;
import sdk.core.platform.impl.RegisteredServiceImpl;

public final class ServiceRegistry implements RegistryProvider {
    /**
     * Shared by all instances; because `getRegistry` returns it directly, a change made by one
     * caller is visible to every other caller.
     */
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        // Default implementation registered under index 0
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new RegisteredServiceImpl());
        registry.put(RegisteredService.class, sparseArray);
        // The @ServiceImpl implementations, each under its service interface
        put(LifecycleHook.class, new ActionHandler());
        put(LifecycleListener.class, new AppLifecycleBridge());
        put(MenuCallback.class, new LoginServiceImpl());
        put(LogApi.class, new ActivityTracker());
    }

    /**
     * Replaces any earlier entry for the same interface with a new one-element array.
     */
    private static void put(Class service, Object implementation) {
        SparseArray<Object> implementations = new SparseArray<>();
        implementations.put(0, implementation);
        registry.put(service, implementations);
    }

    /**
     * Returns the map itself, not a copy.
     */
    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return registry;
    }
}
