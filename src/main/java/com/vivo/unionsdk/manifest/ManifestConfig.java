/*
 * Collects the manifest rules of the SDK's asset in nine lists, filled through the add methods and
 * read back through the getters. Each add method appends with no check for duplicates or null, and
 * keeps insertion order. Each getter returns the stored list itself, so a caller's changes show up
 * in later reads. Every list starts empty, so an unfilled category means no rule of that kind.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * What the SDK's asset requires of the app's manifest (activities, permissions, meta-data) and what it forbids
 * (disabled activities and components, removed receivers, and resource names that must not exist).
 */
public class ManifestConfig {
    private final ArrayList<ActivityComponent> requiredActivities = new ArrayList<>();
    private final ArrayList<ActivityComponent> forbiddenActivities = new ArrayList<>();
    private final ArrayList<ActivityComponent> forbiddenEntries = new ArrayList<>();
    private final ArrayList<Component> requiredEntries = new ArrayList<>();
    private final ArrayList<Component> forbiddenServices = new ArrayList<>();
    private final ArrayList<MetaDataItem> metaDataList = new ArrayList<>();
    private final ArrayList<String> layoutList = new ArrayList<>();
    private final ArrayList<String> drawableList = new ArrayList<>();
    private final ArrayList<String> stringList = new ArrayList<>();

    public void addActivity(ActivityComponent activity) {
        requiredActivities.add(activity);
    }

    public void addDisabledActivity(ActivityComponent activity) {
        forbiddenActivities.add(activity);
    }

    /**
     * Removed activities land in forbiddenEntries, not in the disabled-activity list, and come
     * back through getForbiddenEntries.
     */
    public void addRemovedActivity(ActivityComponent activity) {
        forbiddenEntries.add(activity);
    }

    /**
     * Required components go to requiredEntries and are read through getRequiredEntries.
     */
    public void addComponent(Component component) {
        requiredEntries.add(component);
    }

    /**
     * Disabled components are kept in forbiddenServices and come back through
     * getForbiddenServices.
     */
    public void addDisabledComponent(Component component) {
        forbiddenServices.add(component);
    }

    public void addMetaData(MetaDataItem item) {
        metaDataList.add(item);
    }

    /**
     * Disabled names are kept in layoutList; addDisabledValue and addDisabledItem fill
     * drawableList and stringList the same way.
     */
    public void addDisabledName(String layout) {
        layoutList.add(layout);
    }

    public void addDisabledValue(String drawable) {
        drawableList.add(drawable);
    }

    public void addDisabledItem(String string) {
        stringList.add(string);
    }

    public ArrayList<ActivityComponent> getRequiredActivities() {
        return requiredActivities;
    }

    public ArrayList<ActivityComponent> getForbiddenActivities() {
        return forbiddenActivities;
    }

    public ArrayList<ActivityComponent> getForbiddenEntries() {
        return forbiddenEntries;
    }

    public ArrayList<Component> getRequiredEntries() {
        return requiredEntries;
    }

    public ArrayList<Component> getForbiddenServices() {
        return forbiddenServices;
    }

    public ArrayList<MetaDataItem> getMetaDataList() {
        return metaDataList;
    }

    public ArrayList<String> getLayoutList() {
        return layoutList;
    }

    public ArrayList<String> getDrawableList() {
        return drawableList;
    }

    public ArrayList<String> getStringList() {
        return stringList;
    }
}
