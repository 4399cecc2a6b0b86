/*
 * Keeps the game's start settings and converts them to and from a string map under four fixed
 * keys. fromMap overwrites fields from the map and appendToMap writes them back, so a round trip
 * keeps appType, passPrivacy, selfCheck and processName. initCallback is set and read only through
 * its accessors and never enters the map.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/** The game's settings for the SDK's start; carried to the client as a string map. */
public class VivoConfigInfo {

    private static final String APP_TYPE = "appType";
    private static final String PASS_PRIVACY = "passPrivacy";
    private static final String PROCESS_NAME = "processName";
    private static final String SELF_CHECK = "selfCheck";

    private int appType = 1;
    private boolean passPrivacy;
    private boolean selfCheck = true;
    private String processName;
    private InitCallback initCallback;

    public void fromMap(Map<String, String> map) {
        if (map == null) {
            return;
        }
        // appType and selfCheck keep their current values when their keys are absent, but
        // passPrivacy resets to false and processName to null.
        if (map.get(APP_TYPE) != null) {
            // A non-integer appType string makes Integer.parseInt throw before any field has
            // changed.
            appType = Integer.parseInt(map.get(APP_TYPE));
        }
        passPrivacy = Boolean.parseBoolean(map.get(PASS_PRIVACY));
        if (map.get(SELF_CHECK) != null) {
            selfCheck = Boolean.parseBoolean(map.get(SELF_CHECK));
        }
        processName = map.get(PROCESS_NAME);
    }

    public void appendToMap(Map<String, String> map) {
        map.put(APP_TYPE, String.valueOf(appType));
        map.put(PASS_PRIVACY, String.valueOf(passPrivacy));
        map.put(SELF_CHECK, String.valueOf(selfCheck));
        // processName is written only when set, so reading the map back through fromMap yields
        // null for it again.
        if (processName != null) {
            map.put(PROCESS_NAME, processName);
        }
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }
}
