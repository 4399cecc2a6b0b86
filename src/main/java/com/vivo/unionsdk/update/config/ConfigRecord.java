package com.vivo.unionsdk.update.config;

/** An installed client plugin: file, digest and its place among the plugins. */
public class ConfigRecord {
    public String name;
    public String url;
    public String content;
    public boolean enabled;
    public int priority;
    public int sequence;
    public int type;
}
