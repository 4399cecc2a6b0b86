package com.vivo.unionsdk.manifest;

/** A named manifest entry (activity, receiver, service, permission or meta-data). */
public class Component {
    private final String name;

    public Component(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return name;
    }
}
