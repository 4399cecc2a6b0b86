package com.vivo.unionsdk.plugin.config.server.response;

/** The server's description of a client plugin to download. */
public class ConfigResponse {
    public String checksum;
    public String name;
    public String url;
    public int priority;
}
