/*
 * Each setter stores one store's id, replacing any earlier value, and ids never set stay null;
 * onResult keeps the per-app key the same way. Only the combined id is read back, through
 * getCombinedId, so this class holds the other values without returning them.
 */
package com.vivo.mobilead.antifraud.deviceid;

/** Collects the ids of the device-id stores, and the per-app key that DeviceKeyResolver reports. */
public class ResultCallback {
    private String namedPrefsId;
    private String externalDirId;
    private String settingsId;
    private String fileListId;
    private String packageId;
    private String storageDirId;
    private String combinedId;
    private String deviceKey;

    public void setNamedPrefsId(String namedPrefsId) {
        this.namedPrefsId = namedPrefsId;
    }

    public void setExternalDirId(String externalDirId) {
        this.externalDirId = externalDirId;
    }

    public void setSettingsId(String settingsId) {
        this.settingsId = settingsId;
    }

    public void setFileListId(String fileListId) {
        this.fileListId = fileListId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setStorageDirId(String storageDirId) {
        this.storageDirId = storageDirId;
    }

    public void setCombinedId(String combinedId) {
        this.combinedId = combinedId;
    }

    public String getCombinedId() {
        return combinedId;
    }

    /**
     * A later call replaces the earlier key, and nothing here checks for null.
     */
    public void onResult(String key) {
        this.deviceKey = key;
    }
}
