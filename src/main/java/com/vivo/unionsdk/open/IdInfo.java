package com.vivo.unionsdk.open;

/** Device ids handed out by the system (MIIT ids). */
public interface IdInfo {
    String getVaid();
}
