/*
 * Collects parsed manifest entries into four maps keyed by component name, plus a meta-data
 * bundle. Each add replaces an earlier entry of the same name, so the last one added wins. The
 * getters return the live maps, so a caller that changes one changes this object's state.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityComponent;
import com.vivo.unionsdk.manifest.Component;

import java.util.HashMap;
import java.util.Map;

/** What the app's own manifest declares: activities, receivers, services, requested permissions and meta-data. */
public class PackageComponents {
    /**
     * Keyed by getName(); HashMap also accepts a single null name as a key.
     */
    private final Map<String, ActivityComponent> activities = new HashMap<>();
    private final Map<String, ActivityComponent> receivers = new HashMap<>();
    private final Map<String, Component> services = new HashMap<>();
    private final Map<String, Component> permissions = new HashMap<>();
    /**
     * Null until setMetaData is called.
     */
    private Bundle metaData;

    public void addActivity(ActivityComponent activity) {
        activities.put(activity.getName(), activity);
    }

    public void addReceiver(ActivityComponent receiver) {
        receivers.put(receiver.getName(), receiver);
    }

    public void addService(Component service) {
        services.put(service.getName(), service);
    }

    public void addPermission(Component permission) {
        permissions.put(permission.getName(), permission);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Map<String, ActivityComponent> getActivityMap() {
        return activities;
    }

    /**
     * Returns the map that addReceiver fills, despite the different name.
     */
    public Map<String, ActivityComponent> getEntryMap() {
        return receivers;
    }

    public Map<String, Component> getServiceMap() {
        return services;
    }

    /**
     * Returns the map that addPermission fills.
     */
    public Map<String, Component> getRequestMap() {
        return permissions;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
